/*
 * Reads the CSV file named by the "experimento" intent extra from the MedidasAppGravedad folder on
 * external storage, and shows one of its rows in text views. The row's eleven fields are, in
 * order, a mean and a deviation in m/s² for each of four methods, then a date, a longitude and a
 * latitude. If the file cannot be opened, a toast is shown and the activity finishes before any
 * view is filled.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.opencsv.CSVReader;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ActivityExperimento extends Activity {

	/**
	 * File name taken from the intent, relative to the MedidasAppGravedad folder.
	 */
	String NombreExperimento;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experimento);
		NombreExperimento = getIntent().getStringExtra("experimento");
		ArrayList<String> ArrayExperimentos = new ArrayList<String>();

		CSVReader reader = null;
		try {
			// The final argument 1 makes the reader skip the first line of the file before any
			// readNext call.
			reader = new CSVReader(new FileReader(Environment.getExternalStorageDirectory()
					+ "/MedidasAppGravedad/" + NombreExperimento), ',', '"', 1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "No se ha encontrado el experimento", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		String[] nextLine;
		String str = "";
		int count = 0;

		try {
			while ((nextLine = reader.readNext()) != null) {
				// nextLine[] is an array of values from the line
				if (nextLine != null) {
					// Only the second row returned (count 1) is kept, which is the third line of
					// the file because one line was skipped.
					if (count == 1) {
						str = Arrays.toString(nextLine);
					}
					count++;
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Arrays.toString gives "[a, b, c]", so removing the first and last characters drops the
		// brackets.
		str = str.substring(1, str.length() - 1);

		// Splitting on "," keeps the space that Arrays.toString puts after each comma: "9.8, 0.1"
		// gives "9.8" and " 0.1". A field that itself contains a comma splits in two and shifts
		// every later index.
		String[] Array = str.split(",");
		for (String valor : Array) {
			ArrayExperimentos.add(valor);
		}

		// Fields are read by fixed position 0 to 10, as mean and deviation pairs for the four
		// methods.
		String mediaMetodo1 = ArrayExperimentos.get(0);
		String errorMetodo1 = ArrayExperimentos.get(1);
		String mediaMetodo2 = ArrayExperimentos.get(2);
		String errorMetodo2 = ArrayExperimentos.get(3);
		String mediaMetodo3 = ArrayExperimentos.get(4);
		String errorMetodo3 = ArrayExperimentos.get(5);
		String mediaMetodo4 = ArrayExperimentos.get(6);
		String errorMetodo4 = ArrayExperimentos.get(7);
		String date = ArrayExperimentos.get(8);
		// Longitude is at index 9 and latitude at index 10.
		String longitud = ArrayExperimentos.get(9);
		String latitud = ArrayExperimentos.get(10);

		TextView textGravedadMetodo1;
		textGravedadMetodo1 = (TextView) findViewById(R.id.text_gravedad_metodo1);
		textGravedadMetodo1.setText("Gravedad: " + mediaMetodo1 + " m/s\u00B2");
		TextView textErrorMetodo1;
		textErrorMetodo1 = (TextView) findViewById(R.id.text_desviacion_metodo1);
		textErrorMetodo1.setText("Desviación: " + errorMetodo1 + " m/s\u00B2");
		TextView textGravedadMetodo2;
		textGravedadMetodo2 = (TextView) findViewById(R.id.text_gravedad_metodo2);
		textGravedadMetodo2.setText("Gravedad: " + mediaMetodo2 + " m/s\u00B2");
		TextView textErrorMetodo2;
		textErrorMetodo2 = (TextView) findViewById(R.id.text_desviacion_metodo2);
		textErrorMetodo2.setText("Desviación: " + errorMetodo2 + " m/s\u00B2");
		TextView textGravedadMetodo3;
		textGravedadMetodo3 = (TextView) findViewById(R.id.text_gravedad_metodo3);
		textGravedadMetodo3.setText("Gravedad: " + mediaMetodo3 + " m/s\u00B2");
		TextView textErrorMetodo3;
		textErrorMetodo3 = (TextView) findViewById(R.id.text_desviacion_metodo3);
		textErrorMetodo3.setText("Desviación: " + errorMetodo3 + " m/s\u00B2");
		TextView textGravedadMetodo4;
		textGravedadMetodo4 = (TextView) findViewById(R.id.text_gravedad_metodo4);
		textGravedadMetodo4.setText("Gravedad: " + mediaMetodo4 + " m/s\u00B2");
		TextView textErrorMetodo4;
		textErrorMetodo4 = (TextView) findViewById(R.id.text_desviacion_metodo4);
		textErrorMetodo4.setText("Desviación: " + errorMetodo4 + " m/s\u00B2");
		TextView textDia;
		textDia = (TextView) findViewById(R.id.text_dia_rellenar);
		textDia.setText(date);
		TextView textLatitud;
		textLatitud = (TextView) findViewById(R.id.text_latitud_rellenar);
		textLatitud.setText(latitud);
		TextView textLongitud;
		textLongitud = (TextView) findViewById(R.id.text_longitud_rellenar);
		textLongitud.setText(longitud);
	}

}
