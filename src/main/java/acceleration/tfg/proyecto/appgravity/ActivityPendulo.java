/*
 * Measures gravity with a pendulum. The user enters a length in centimetres and a time in seconds.
 * After a five-second countdown, the selected accelerometer axis is sampled for that time. Each
 * kept sample is stored raw, plotted relative to 9.81 on a scrolling chart with a needle, and
 * counted each time it crosses 9.81. When the timer ends and its dialog is closed, mostrarDatos
 * turns the crossings into period, frequency and g = 4π²L/T², plus a deviation. The CSV button
 * then stores those two results in the Metodo2 preferences. onResume and onPause register and
 * unregister the sensor listener.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telerik.widget.chart.engine.databinding.DataPointBinding;
import com.telerik.widget.chart.visualization.cartesianChart.CartesianChartGrid;
import com.telerik.widget.chart.visualization.cartesianChart.RadCartesianChartView;
import com.telerik.widget.chart.visualization.cartesianChart.axes.CategoricalAxis;
import com.telerik.widget.chart.visualization.cartesianChart.axes.LinearAxis;
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.LineSeries;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ActivityPendulo extends Activity implements SensorEventListener {

	private static final int X_AXIS_INDEX = 0;
	private static final int Y_AXIS_INDEX = 1;
	private static final int Z_AXIS_INDEX = 2;
	/**
	 * Every plotted point since the activity was created, never trimmed; stop() charts all of it.
	 */
	private List<SeismicDataPoint> allSeismicActivity;

	private RadCartesianChartView chart;
	private ViewGroup chartContainer;
	/**
	 * Sliding window for the live chart. It starts with bufferSize zero points and holds at most
	 * bufferSize + 1 points.
	 */
	private Queue<SeismicDataPoint> seismicActivityBuffer;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Needle needle;
	private int currentAxisIndex = 0;
	/**
	 * Counts down sensor events between kept samples. With defaultCoolDown 2, the values run 2, 1,
	 * 0, so one event in three is kept.
	 */
	private int coolDown;
	private int defaultCoolDown;
	private int bufferSize;
	EditText segundos;
	EditText centimetros;
	/**
	 * Measurement length in milliseconds, set by startComprobacion.
	 */
	int tiempoMedida;
	String sCentimetros;
	String sSegundos;
	/**
	 * Number of times the samples crossed valorGravedad; mostrarDatos counts four crossings per
	 * oscillation.
	 */
	int contPeriodo;
	/**
	 * Raw absolute axis readings of the current measurement, cleared on each valid start and used
	 * for the deviation.
	 */
	ArrayList<Double> ArrayGravedad = new ArrayList<Double>();
	boolean finalizado = false;
	TextView cuentaAtras;
	/**
	 * Threshold for counting crossings and reference for scaling the chart.
	 */
	double valorGravedad = 9.81;
	/**
	 * X value of the next point. It follows the negative x values of the prefilled points and is
	 * not reset on a new start.
	 */
	private int framesCount = 0;
	/**
	 * Gates onSensorChanged; true until the measurement timer's first tick.
	 */
	boolean stopped = true;
	TextView textPeriodo, textFrecuencia, textOscilaciones, textLongitud, textAceleracion, textTiempo, textError;
	/**
	 * Computed g and mean absolute deviation, stored by the CSV button.
	 */
	double Agravedad = 0;
	double gravedadErrorValor;
	/**
	 * Previous kept sample; 0 means no sample yet, so the next one only sets the side.
	 */
	float ultimovalor = 0;
	/**
	 * True while the previous sample was above valorGravedad.
	 */
	boolean flagsperiodo = false;
	/**
	 * Holds whichever timer is running, countdown or measurement, so that a new start and
	 * onDestroy can cancel it.
	 */
	CountDownTimer temporizador;

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {

		// The post-decrement runs only while sampling, because !stopped short-circuits it; the
		// event is processed once the counter reaches 0 or below.
		if (!stopped && coolDown-- <= 0) {
			coolDown = defaultCoolDown;
			// Removing before adding keeps the window at bufferSize + 1 points once it is full.
			if (seismicActivityBuffer.size() > bufferSize) {
				seismicActivityBuffer.remove();
			}
			// The absolute value makes a negative reading count the same as a positive one.
			float axisValue = Math.abs(sensorEvent.values[currentAxisIndex]);
			ArrayGravedad.add((double) axisValue);

			// Maps 9.81 to 0 and 19.62 to 1, to match the chart's vertical range of -1 to 1.
			float chartValue = (float) (axisValue / valorGravedad - 1);

			SeismicDataPoint dataPoint = new SeismicDataPoint(framesCount++, chartValue);
			System.out.println(axisValue + "-" + ultimovalor + "-" + contPeriodo);

			// The first sample only sets the side flag; a value exactly equal to 9.81 leaves the
			// flag as it was.
			if (ultimovalor == 0) {
				ultimovalor = axisValue;
				if (ultimovalor < valorGravedad) {
					flagsperiodo = false;
				}
				if (ultimovalor > valorGravedad) {
					flagsperiodo = true;
				}
			} else {
				// Compares the previous sample, since ultimovalor is updated only below, so a
				// crossing is counted one kept sample late. For samples 9.5, 10.2 and 9.6, the
				// count becomes 1 on the third sample.
				if (flagsperiodo == false && ultimovalor > valorGravedad) {
					contPeriodo++;
					flagsperiodo = true;
				}
				if (flagsperiodo == true && ultimovalor < valorGravedad) {
					contPeriodo++;
					flagsperiodo = false;
				}
			}
			ultimovalor = axisValue;
			seismicActivityBuffer.add(dataPoint);

			allSeismicActivity.add(dataPoint);

			// The chart is rebuilt from scratch on every kept sample, from the current window.
			chartContainer.removeAllViews();
			chart = createChart(seismicActivityBuffer);
			chartContainer.addView(chart);
			needle.updatePosition(dataPoint.y);

		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_ACTION_BAR);

		Resources resources = getResources();
		// Both values come from string resources and are parsed as ints.
		defaultCoolDown = Integer.parseInt(resources.getString(R.string.default_cool_down));
		bufferSize = Integer.parseInt(resources.getString(R.string.buffer_size));

		coolDown = defaultCoolDown;

		setContentView(R.layout.activity_pendulo);
		segundos = (EditText) findViewById(R.id.segundos);
		centimetros = (EditText) findViewById(R.id.centimetros);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		seismicActivityBuffer = new LinkedList<SeismicDataPoint>();
		allSeismicActivity = new ArrayList<SeismicDataPoint>();

		// With bufferSize 3, this adds zero points at x = -3, -2 and -1, so the chart starts full
		// and framesCount continues from 0.
		for (int i = -bufferSize; i < 0; i++) {
			seismicActivityBuffer.add(new SeismicDataPoint(i, 0));
		}

		chartContainer = (ViewGroup) findViewById(R.id.chart_container);

		// The needle gets the chart container's right padding and sits in the main container above
		// the chart.
		needle = new Needle(this, chartContainer.getPaddingRight());
		ViewGroup mainContainer = (ViewGroup) findViewById(R.id.main_container);
		mainContainer.addView(needle);

		chart = createChart(seismicActivityBuffer);
		chartContainer.addView(chart);

		Button startBtn = (Button) findViewById(R.id.start_btn);
		startBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validates the inputs and stores sCentimetros, sSegundos and tiempoMedida for
				// later use.
				boolean comprobacion = startComprobacion();
				if (comprobacion) {
					// A new start drops the measurement in progress and the samples of the last one.
					if (temporizador != null) {
						temporizador.cancel();
					}
					stopped = true;
					contPeriodo = 0;
					ultimovalor = 0;
					ArrayGravedad.clear();
					final Dialog dialog = new Dialog(ActivityPendulo.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.diaolog_cuenta_atras);
					cuentaAtras = (TextView) dialog.findViewById(R.id.textTitle);// textview con cuenta atras
					cuentaAtras.setText("La toma de medidas empezara en 5 segundos");
					// Five-second countdown shown in a dialog that cannot be cancelled; each tick
					// shows the remaining whole seconds by integer division.
					temporizador = new CountDownTimer(5000, 1000) {
						public void onTick(long millisUntilFinished) {
							dialog.show();
							dialog.setCancelable(false);
							cuentaAtras.setText(
									"La toma de medidas empezara en " + millisUntilFinished / 1000 + " segundos.");
						}

						public void onFinish() {
							dialog.dismiss();
							// Measurement timer. On each tick, stop() sets stopped and redraws the
							// full history, then sampling is switched back on, so sampling starts
							// at the first tick.
							temporizador = new CountDownTimer(tiempoMedida, 1000) {
								public void onTick(long millisUntilFinished) {
									stop();
									stopped = false;
								}

								// Sampling ends here. Results are computed only when the dialog's
								// button is pressed.
								public void onFinish() {
									stop();
									final Dialog dialog = new Dialog(ActivityPendulo.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.dialog_pendulo);
									dialog.setCancelable(false);
									dialog.show();
									Button declineButton = (Button) dialog.findViewById(R.id.declineButton);
									declineButton.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											dialog.dismiss();
											mostrarDatos();
										}
									});

								}
							}.start();
						}
					}.start();

				}
				// Invalid input halts sampling and charts the full history.
				if (comprobacion == false) {
					stop();
				}
			}
		});

		Button resetBtn = (Button) findViewById(R.id.reset_btn);
		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarting with the same intent discards every field, including the buffers and
				// results.
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		});
		Button CSVBtn = (Button) findViewById(R.id.csv_btn);

		CSVBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// True only after mostrarDatos has run.
				if (finalizado == true) {
					SharedPreferences prefMetodo2 = getSharedPreferences("Metodo2", Context.MODE_PRIVATE);
					SharedPreferences.Editor saveMetodo2 = prefMetodo2.edit();
					// Both results are stored as strings under the keys media and error; commit
					// writes synchronously.
					saveMetodo2.putString("media", String.valueOf(Agravedad));
					saveMetodo2.putString("error", String.valueOf(gravedadErrorValor));
					saveMetodo2.commit();
					Toast toastcsv = Toast.makeText(getApplicationContext(),
							"Guardando datos Actuales, pasar salvar acuda a Guardar CSV.", Toast.LENGTH_LONG);
					toastcsv.show();
				} else {
					Toast toastcsv = Toast.makeText(getApplicationContext(),
							"Todavía no se ha realizado el experimento completo.", Toast.LENGTH_LONG);
					toastcsv.show();
				}
			}
		});

		ImageButton configuration = (ImageButton) findViewById(R.id.buttonConfiguration);
		configuration.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityPendulo.this, ConfigurationApp.class);
				startActivity(intent);

			}
		});

		RadioGroup axisSelectionMenu = (RadioGroup) findViewById(R.id.axis_selection);
		// A new axis takes effect from the next kept sample, even during a measurement.
		axisSelectionMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.axis_x:
					currentAxisIndex = X_AXIS_INDEX;
					break;
				case R.id.axis_y:
					currentAxisIndex = Y_AXIS_INDEX;
					break;
				case R.id.axis_z:
					currentAxisIndex = Z_AXIS_INDEX;
					break;
				}
			}
		});
	}

	private void mostrarDatos() {
		// 10 crossings give 2.5 oscillations. With none, oscilaciones is 0, p becomes Infinity,
		// and f and Agravedad both end up 0.
		double oscilaciones = contPeriodo / 4.0;
		int oscilacion = (int) oscilaciones;
		// Only whole centimetres parse, so 50 gives l = 0.5 m.
		double d = Integer.parseInt(sCentimetros);
		double l = d / 100;
		System.out.println(l);
		int segundos = (Integer.parseInt(sSegundos));
		// Worked example: 20 s and 56 crossings give 14 oscillations, so p = 1.428571.
		double p = segundos / (oscilaciones);
		// Multiplying by 1000 and casting to int truncates to three decimals, so 1.428571 becomes
		// 1.428. Infinity casts to Integer.MAX_VALUE, so the shown period is then 2147483.647.
		int xp = (int) (p * 1000);
		p = (double) xp / 1000;
		double f = 1 / p;
		int xf = (int) (f * 1000);
		f = (double) xf / 1000;
		// Uses the truncated period. With l = 0.5 and p = 1.428, g is 9.67995…, which truncates to
		// 9.679.
		Agravedad = ((4 * Math.PI * Math.PI * l) / (p * p));
		int xAG = (int) (Agravedad * 1000);
		Agravedad = (double) xAG / 1000;
		int numero = ArrayGravedad.size();
		double sumadorerror = 0;
		// The deviation is the mean absolute difference between each raw sample and the computed
		// g.
		for (int i = 0; i < ArrayGravedad.size(); i++) {
			sumadorerror = sumadorerror + Math.abs(ArrayGravedad.get(i) - Agravedad);
		}
		// With no samples this is 0/0, which gives NaN; the int cast below turns NaN into 0.
		gravedadErrorValor = sumadorerror / numero;
		int xEG = (int) (gravedadErrorValor * 1000);
		gravedadErrorValor = (double) xEG / 1000;
		textOscilaciones = (TextView) findViewById(R.id.textOscilaciones);
		textOscilaciones.setText("Oscilaciones:" + oscilacion);
		textTiempo = (TextView) findViewById(R.id.textTiempo);
		textTiempo.setText("Tiempo medida: " + sSegundos + " s");
		textLongitud = (TextView) findViewById(R.id.textLongitud);
		textLongitud.setText("Longitud: " + l + " m");
		textPeriodo = (TextView) findViewById(R.id.textPeriodo);
		textPeriodo.setText("Periodo: " + p + " s");
		textFrecuencia = (TextView) findViewById(R.id.textFrecuencia);
		textFrecuencia.setText("Frecuencia: " + f + " Hz");
		textAceleracion = (TextView) findViewById(R.id.textAceleracion);
		textAceleracion.setText("Aceleración: " + Agravedad + " m/s\u00B2");
		textError = (TextView) findViewById(R.id.textError);
		textError.setText("Desviación: " + gravedadErrorValor + " m/s\u00B2");
		finalizado = true;

	}

	/**
	 * Returns true only when both fields are non-blank; both checks run so that both errors can
	 * show at once.
	 */
	private boolean startComprobacion() {
		sCentimetros = centimetros.getText().toString();
		sSegundos = segundos.getText().toString();
		boolean comprobacion = true;
		if (sCentimetros.trim().isEmpty()) {
			centimetros.setError(getString(R.string.messagesCentimetros));
			comprobacion = false;
		}
		if (sSegundos.trim().isEmpty()) {
			segundos.setError(getString(R.string.messagesSegundos));
			comprobacion = false;
		} else {
			// Seconds are parsed as a whole number and converted to milliseconds, so 20 becomes
			// 20000.
			tiempoMedida = (Integer.parseInt(sSegundos));
			tiempoMedida = tiempoMedida * 1000;
		}
		return comprobacion;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The preference defaults to "fastest". Each known value registers the listener with its
		// delay and writes the same value back, so the default is saved on first use. Any other
		// value registers nothing.
		SharedPreferences getSensor = getSharedPreferences("Sensor", Context.MODE_PRIVATE);
		String sensor = getSensor.getString("sensor", "fastest");
		if (sensor.equals("fastest")) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
			SharedPreferences prefSensorSave = getSharedPreferences("Sensor", Context.MODE_PRIVATE);
			SharedPreferences.Editor sensorsave = prefSensorSave.edit();
			sensorsave.putString("sensor", "fastest");
			sensorsave.commit();
		}
		if (sensor.equals("game")) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
			SharedPreferences prefSensorSave = getSharedPreferences("Sensor", Context.MODE_PRIVATE);
			SharedPreferences.Editor sensorsave = prefSensorSave.edit();
			sensorsave.putString("sensor", "game");
			sensorsave.commit();
		}
		if (sensor.equals("normal")) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			SharedPreferences prefSensorSave = getSharedPreferences("Sensor", Context.MODE_PRIVATE);
			SharedPreferences.Editor sensorsave = prefSensorSave.edit();
			sensorsave.putString("sensor", "normal");
			sensorsave.commit();
		}
		if (sensor.equals("UI")) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
			SharedPreferences prefSensorSave = getSharedPreferences("Sensor", Context.MODE_PRIVATE);
			SharedPreferences.Editor sensorsave = prefSensorSave.edit();
			sensorsave.putString("sensor", "UI");
			sensorsave.commit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering stops sensor callbacks while the activity is not in the foreground.
		sensorManager.unregisterListener(this);
	}

	/**
	 * Builds a new chart over the given points, using the vertical range -1 to 1 and the line
	 * colour saved under the Color preference.
	 */
	private RadCartesianChartView createChart(Iterable<SeismicDataPoint> dataPoints) {
		RadCartesianChartView chart = new RadCartesianChartView(this);
		LinearAxis vAxis = new LinearAxis(this);
		vAxis.setMaximum(1);
		vAxis.setMinimum(-1);

		CategoricalAxis hAxis = new CategoricalAxis(this);
		hAxis.setShowLabels(false);

		// X values become chart categories and y values become the plotted values.
		DataPointBinding xBinding = new DataPointBinding() {
			@Override
			public Object getValue(Object dataPoint) throws IllegalArgumentException {
				return ((SeismicDataPoint) dataPoint).x;
			}
		};
		DataPointBinding yBinding = new DataPointBinding() {
			@Override
			public Object getValue(Object dataPoint) throws IllegalArgumentException {
				return ((SeismicDataPoint) dataPoint).y;
			}
		};
		LineSeries series = new LineSeries(this);

		series.setCategoryBinding(xBinding);
		series.setValueBinding(yBinding);
		series.setData(dataPoints);

		CartesianChartGrid grid = new CartesianChartGrid(this);
		chart.setGrid(grid);
		chart.setVerticalAxis(vAxis);
		chart.setHorizontalAxis(hAxis);
		chart.getSeries().add(series);
		SharedPreferences getColor = getSharedPreferences("Color", Context.MODE_PRIVATE);
		// The preference defaults to "azul", which is written back. An unknown name leaves the
		// series' default stroke colour.
		String color = getColor.getString("color", "azul");
		if (color.equals("azul")) {
			series.setStrokeColor(Color.parseColor("#004CFF"));
			SharedPreferences prefColorSave = getSharedPreferences("Color", Context.MODE_PRIVATE);
			SharedPreferences.Editor colorsave = prefColorSave.edit();
			colorsave.putString("color", "azul");
			colorsave.commit();
		}
		if (color.equals("rojo")) {
			series.setStrokeColor(Color.parseColor("#ffff0f22"));
			SharedPreferences prefColorSave = getSharedPreferences("Color", Context.MODE_PRIVATE);
			SharedPreferences.Editor colorsave = prefColorSave.edit();
			colorsave.putString("color", "rojo");
			colorsave.commit();
		}
		if (color.equals("verde")) {
			series.setStrokeColor(Color.parseColor("#ff24c648"));
			SharedPreferences prefColorSave = getSharedPreferences("Color", Context.MODE_PRIVATE);
			SharedPreferences.Editor colorsave = prefColorSave.edit();
			colorsave.putString("color", "verde");
			colorsave.commit();
		}
		if (color.equals("amarillo")) {
			series.setStrokeColor(Color.parseColor("#ffffee00"));
			SharedPreferences prefColorSave = getSharedPreferences("Color", Context.MODE_PRIVATE);
			SharedPreferences.Editor colorsave = prefColorSave.edit();
			colorsave.putString("color", "amarillo");
			colorsave.commit();
		}
		if (color.equals("naranja")) {
			series.setStrokeColor(Color.parseColor("#ffffcc23"));
			SharedPreferences prefColorSave = getSharedPreferences("Color", Context.MODE_PRIVATE);
			SharedPreferences.Editor colorsave = prefColorSave.edit();
			colorsave.putString("color", "naranja");
			colorsave.commit();
		}
		if (color.equals("morado")) {
			series.setStrokeColor(Color.parseColor("#ffcd21ff"));
			SharedPreferences prefColorSave = getSharedPreferences("Color", Context.MODE_PRIVATE);
			SharedPreferences.Editor colorsave = prefColorSave.edit();
			colorsave.putString("color", "morado");
			colorsave.commit();
		}

		hAxis.setTickColor(Color.TRANSPARENT);
		grid.setMajorYLinesRenderMode(6);
		grid.setMajorYLineDashArray(
				new float[] { needle.typedValueToPixels(TypedValue.COMPLEX_UNIT_DIP, 60), // value for drawn parts
						needle.typedValueToPixels(TypedValue.COMPLEX_UNIT_DIP, 4) }); // value for hidden parts
		vAxis.setLineColor(Color.TRANSPARENT);

		return chart;
	}

	/**
	 * Stops sampling and replaces the live window with a chart of every point recorded so far.
	 */
	private void stop() {
		stopped = true;

		chartContainer.removeAllViews();
		chart = createChart(allSeismicActivity);
		chartContainer.addView(chart);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops its tick and finish callbacks once the activity is destroyed.
		if (temporizador != null) {
			temporizador.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Opens Metodos instead of the default back behaviour, and finishes this activity.
		Intent intent = new Intent(this, Metodos.class);
		startActivity(intent);
		finish();
	}

}
