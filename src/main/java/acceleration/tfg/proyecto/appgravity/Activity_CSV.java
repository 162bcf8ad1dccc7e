package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.opencsv.CSVWriter;
import com.parse.Parse;
import com.parse.ParseObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Summary screen: loads the stored result of the four methods and shows date, time and GPS
 * position. On demand it writes them to a CSV file on external storage and, when online, to a
 * Parse object.
 */
public class Activity_CSV extends Activity{



    String time,date;//Fecha
    //Latitud y longitud en un String para exportar
    String locLatitud,locLongitud;
    //Textview latitud y longitud
    TextView lblLatitud, lblLongitud,textSave;
    //MostrarLocalizacion
    private LocationManager locManager;
    private LocationListener locListener;

    //Datos a exportar
    String mediaMetodo1,errorMetodo1;
    String mediaMetodo2,errorMetodo2;
    String mediaMetodo3,errorMetodo3;
    String mediaMetodo4,errorMetodo4;

    Button botonEmpezar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csv);

        //Localización latitud y longitud
        lblLatitud = (TextView) findViewById(R.id.text_latitud_rellenar);
        textSave = (TextView) findViewById(R.id.textSave);
        lblLongitud = (TextView) findViewById(R.id.text_longitud_rellenar);
        botonEmpezar = (Button) findViewById(R.id.buttonEmpezar);
        // Fills the location labels and fields before the button can be pressed; until a fix
        // arrives they hold "0.0".
        comenzarLocalizacion();

        //Button
        botonEmpezar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                // "0.0" in both fields is what mostrarPosicion sets when no location is known, and
                // saving is refused in that case.
                if ((locLongitud == "0.0")&&(locLatitud=="0.0")) {
                    Toast toastcsv = Toast.makeText(getApplicationContext(), "No permitido almacenar datos sin establecer la localizaci\u00f3n", Toast.LENGTH_LONG);
                    toastcsv.show();
                }
                else{
                File direcciontxt = Environment
                        .getExternalStorageDirectory();

                File dir = new File(direcciontxt.getAbsolutePath()
                        + "/MedidasAppGravedad");

                // Creates any missing parent folders as well; an existing folder is left as it is.
                dir.mkdirs();//Creamos la carpeta si no existe, si existe no la creamos.

                // The name comes from the date and time of screen creation, e.g. "d- MMM
                // -yyyy-HH.mm.csv", with no colon, which FAT storage refuses. FileWriter replaces an
                // existing file of the same name.
                String strFichero = (dir + "/" + (date + "-" + time.replace(':', '.'))+ ".csv");
                try {
                    CSVWriter writer = new CSVWriter(new FileWriter(strFichero));

                    // Three rows: a title, a header of eleven columns, and one data row in the
                    // same column order.
                    List<String[]> data = new ArrayList<String[]>();
                    data.add(new String[]{"Datos exportados"});
                    data.add(new String[]{"Gravedad1","Error1","Gravedad2","Error2","Gravedad3","Error3","Gravedad4","Error4","Fecha","Longitud GPS","Latitud GPS"});
                    data.add(new String[]{mediaMetodo1,errorMetodo1,mediaMetodo2,errorMetodo2,mediaMetodo3,errorMetodo3,mediaMetodo4,errorMetodo4,(date + "-" + time),locLongitud,locLatitud});
                    writer.writeAll(data);

                    // Closing flushes the buffered rows to the file. On an IOException nothing
                    // more is saved and the button stays for another try.
                    writer.close();

                } catch (IOException e1) {
                    e1.printStackTrace();
                    Toast.makeText(getApplicationContext(), "No se han podido guardar los datos en el fichero CSV", Toast.LENGTH_LONG).show();
                    return;
                }

                // The network state was read at the start of this click, before the file was
                // written.
                if (networkInfo != null && networkInfo.isConnected()) {

                    // Parse is initialised on the first online save of the process; a later save,
                    // on this or another visit, finds it initialised and goes on with it.
                    try {
                        Parse.initialize(Activity_CSV.this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
                    } catch (IllegalStateException yaInicializado) {
                    }

                    // Methods 1 to 4 map to accelerometer, pendulum, ball and free fall; date and
                    // time go in as separate fields, not joined as in the CSV.
                    ParseObject gravedad = new ParseObject("Gravedad");
                    gravedad.put("media_acelerometro", mediaMetodo1);
                    gravedad.put("error_acelerometro",errorMetodo1);
                    gravedad.put("media_pendulo", mediaMetodo2);
                    gravedad.put("error_pendulo", errorMetodo2);
                    gravedad.put("media_bola", mediaMetodo3);
                    gravedad.put("error_bola", errorMetodo3);
                    gravedad.put("media_caida_libre", mediaMetodo4);
                    gravedad.put("error_caida_libre", errorMetodo4);
                    gravedad.put("latitud", locLatitud);
                    gravedad.put("longitud", locLongitud);
                    gravedad.put("date", date);
                    gravedad.put("time", time);
                    // The upload runs in the background, so the toast below appears before it
                    // completes, whatever its outcome.
                    gravedad.saveInBackground();

                    Toast toastcsv = Toast.makeText(getApplicationContext(), "Conexi\u00f3n a internet establecida, los datos se han guardado en el servidor web y fichero CSV", Toast.LENGTH_LONG);
                    toastcsv.show();
                } else {
                    Toast toastcsv = Toast.makeText(getApplicationContext(), "Conexi\u00f3n a internet no establecida, los datos se han guardado fichero CSV", Toast.LENGTH_LONG);
                    toastcsv.show();
                }
                // Hiding the button limits saving to one press per visit to this screen.
                botonEmpezar.setVisibility(View.GONE);
                textSave.setVisibility(View.GONE);

            }
            }
        });


        //Button boton refrescar
        ImageButton botonRefrescar = (ImageButton) findViewById(R.id.buttonRefrescar);
        botonRefrescar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Re-reads the last known GPS position and requests updates again.
                comenzarLocalizacion();
            }
        });



        // Default for a method with no stored result; it is shown and exported as "0.0".
        String nulo="0.0";

        // Each method keeps its result as strings in its own preferences file, "Metodo1" to
        // "Metodo4", under the keys "media" and "error".
        SharedPreferences sharedPref = getSharedPreferences("Metodo1",Context.MODE_PRIVATE);
        mediaMetodo1 = sharedPref.getString("media", nulo);
        errorMetodo1 = sharedPref.getString("error", nulo);
        //METODO 2
        SharedPreferences sharedPref2 = getSharedPreferences("Metodo2",Context.MODE_PRIVATE);
        mediaMetodo2 = sharedPref2.getString("media", nulo);
        errorMetodo2 = sharedPref2.getString("error", nulo);
        //METODO 3
        SharedPreferences sharedPref3 = getSharedPreferences("Metodo3",Context.MODE_PRIVATE);
        mediaMetodo3 = sharedPref3.getString("media", nulo);
        errorMetodo3 = sharedPref3.getString("error", nulo);
        //METODO 4
        SharedPreferences sharedPref4 = getSharedPreferences("Metodo4",Context.MODE_PRIVATE);
        mediaMetodo4 = sharedPref4.getString("media", nulo);
        errorMetodo4 = sharedPref4.getString( "error", nulo);


        TextView textGravedadMetodo1 = (TextView) findViewById(R.id.text_gravedad_metodo1);
        textGravedadMetodo1.setText("Gravedad: " +mediaMetodo1+" m/s\u00b2");
        TextView textErrorMetodo1 = (TextView) findViewById(R.id.text_desviacion_metodo1);
        textErrorMetodo1.setText("Desviaci\u00f3n: " +errorMetodo1+" m/s\u00b2");

        TextView textGravedadMetodo2 = (TextView) findViewById(R.id.text_gravedad_metodo2);
        textGravedadMetodo2.setText("Gravedad: " +mediaMetodo2+" m/s\u00b2");
        TextView textErrorMetodo2 = (TextView) findViewById(R.id.text_desviacion_metodo2);
        textErrorMetodo2.setText("Desviaci\u00f3n: " +errorMetodo2+" m/s\u00b2");

        TextView textGravedadMetodo3 = (TextView) findViewById(R.id.text_gravedad_metodo3);
        textGravedadMetodo3.setText("Gravedad: " +mediaMetodo3+" m/s\u00b2");
        TextView textErrorMetodo3 = (TextView) findViewById(R.id.text_desviacion_metodo3);
        textErrorMetodo3.setText("Desviaci\u00f3n: " +errorMetodo3+" m/s\u00b2");

        TextView textGravedadMetodo4 = (TextView) findViewById(R.id.text_gravedad_metodo4);
        textGravedadMetodo4.setText("Gravedad: " +mediaMetodo4+" m/s\u00b2");
        TextView textErrorMetodo4 = (TextView) findViewById(R.id.text_desviacion_metodo4);
        textErrorMetodo4.setText("Desviaci\u00f3n: " +errorMetodo4+" m/s\u00b2");


        // Day, month name and year come from c; "MMM" gives the short month name in the device
        // locale.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
        String month_name = month_date.format(c.getTime());
        date = c.get(Calendar.DAY_OF_MONTH) + "- " + month_name + " -"
                + c.get(Calendar.YEAR);


        // Zero-padded 24-hour time, e.g. hour 9 and minute 5 give "09:05".
        // The time is fixed when the screen is created, so the file name and exported time reflect
        // the moment the screen opened, not when the data was saved.
        time = String.format("%02d:%02d",
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));// El time es la hora inicial

        TextView textDia = (TextView) findViewById(R.id.text_dia_rellenar);
        textDia.setText("D\u00eda: " +date);
        TextView texthora = (TextView) findViewById(R.id.text_hora_rellenar);
        texthora.setText("Hora: " +time);
    }



    /**
     * Uses only the GPS provider: first the last known fix, which may be null, then updates at
     * least 30000 ms (30 s) apart, with a minimum distance of 0.
     */
    private void comenzarLocalizacion() {
        //Obtenemos una referencia al LocationManager
        locManager=  (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //Obtenemos la ultima posicion conocida
        Location loc = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        mostrarPosicion(loc);


        //Un refresco deja de escuchar con el LocationListener anterior
        if (locListener != null) {
            locManager.removeUpdates(locListener);
        }

        //Creamos un LocationListener que escuchara los cambios propiciados por el GPS
        locListener=new LocationListener() {
            public void onLocationChanged(Location location) {
                mostrarPosicion(location);
            }

            public void onProviderDisabled(String provider) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onStatusChanged(String provider, int status,
                                        Bundle extras) {
            }
        };

        //Indicamos al LocationManager que deseamos recibir actualizaciones por GPS
        locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, //Proveedor GPS
                30000, //Tiempo minimo entre actualizaciones
                0, //Distancia minima para actualizar, en metros
                locListener);

    }

    //MOSTRAR LATITUD Y LONGITUD
    private void mostrarPosicion(Location loc) {
        // Null means GPS has no fix yet; both labels and both stored strings then become "0.0",
        // which the save button treats as no location.
        if (loc != null) {

            // The strings are kept for export; String.valueOf of a double gives text such as
            // "-3.5".
            locLatitud=String.valueOf(loc.getLatitude());
            locLongitud=String.valueOf(loc.getLongitude());

            lblLatitud.setText(String.valueOf(loc.getLatitude()));
            lblLongitud.setText(String.valueOf(loc.getLongitude()));

        } else {
            lblLatitud.setText("0.0");
            lblLongitud.setText("0.0");
            locLatitud="0.0";
            locLongitud="0.0";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locManager.removeUpdates(locListener);
    }

    /**
     * Back opens Metodos as a new activity rather than returning to the previous screen, and
     * finishes this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Metodos.class);
        startActivity(intent);
        finish();
    }
}
