/*
 * Runs a free-fall timing experiment: the accelerometer magnitude is watched live, and a drop is
 * timed from when the magnitude falls below 2 until a jolt pushes it above 10. Each take turns the
 * entered height into g = 2h/t². Start validates the height and runs a five-second countdown
 * before sampling begins, and Stop accepts a finished drop, shows that take's result and resets
 * the live chart. Once the number of takes passed in the launching intent is reached, the mean g
 * and its mean absolute deviation are shown, with a least-squares line of t² against height
 * plotted over the measured points. Running sums shared by mostrarDatos and initData carry the
 * regression state across takes, and the CSV button stores the final mean and error in shared
 * preferences.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.PointsGraphSeries;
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

public class ActivityCaidaLibre extends Activity implements
        SensorEventListener {
    /**
     * Number of sensor events skipped between processed samples. With a value of 2, events one and
     * two only count coolDown down from 2 to 0, event three is processed, and the count is reset,
     * so one event in three is used.
     */
    private int defaultCoolDown;
    /**
     * Size of the live chart window. Once it fills, the queue holds bufferSize + 1 points, because
     * the trim in onSensorChanged runs before the add.
     */
    private int bufferSize;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    Button startBtn, stopBtn, CSVBtn;
    TextView cuentaAtras;
    EditText longitud;
    /**
     * caida is true while a drop is in progress, and caidaRealizada is true once a drop has
     * started in the current take. mostrarDatos clears both so the next take can detect a new
     * drop.
     */
    boolean caida = false, caidaRealizada = false;
    private Queue<SeismicDataPoint> seismicActivityBuffer;// store up to n data points
    private List<SeismicDataPoint> allSeismicActivity; // stores all data points
    private int coolDown;
    private int framesCount = 0;
    private RadCartesianChartView chart;
    private ViewGroup chartContainer;
    private Needle needle;
    /**
     * Wall-clock times in milliseconds taken from System.currentTimeMillis at the start and end of
     * the drop.
     */
    long lStartTime;
    long lEndTime;
    long difference;
    /**
     * Smallest and largest height in metres, set by initData and used as the X range of the result
     * graph.
     */
    double mayorlongitud = 0;
    double menorlongitud = 0;
    /**
     * tomas counts down the takes still to do, and contadorTomas keeps the original total, which
     * sets how many entries generateData and initData read. ILongitud is the entered height in
     * centimetres.
     */
    int tomas, ILongitud, contadorTomas;
    double longitudmetros, tiempo;
    String sLongitud;
    LinearLayout longitudVisible, textGravedad;
    /**
     * Gates onSensorChanged. It starts true, so no samples are processed until the countdown
     * finishes.
     */
    boolean stopped = true;
    /**
     * Set only when the last take's dialog is closed. The CSV button saves nothing until then.
     */
    boolean finalizado = false;
    List<results_caidaLibre> results_caidaLibre;
    /**
     * Per-take lists appended together by mostrarDatos: t² in s² truncated to three decimals, the
     * height in metres, and that take's g. The same index refers to the same take in each list.
     */
    ArrayList<Float> ArrayTiempo = new ArrayList<Float>();
    ArrayList<Double> ArrayLongitud = new ArrayList<Double>();
    ArrayList<Double> ArrayGravedad = new ArrayList<Double>();
    /**
     * Regression state. sx is the sum of heights, sy the sum of t², sxy the sum of height·t² and
     * sxx the sum of height². r and b are the slope and intercept computed from these sums in
     * initData.
     */
    double gravedadValor, xmedia, ymedia, b, gravedadErrorValor, sxy, sx, sy, sxx, r;
    TextView label_x;
    TextView label_y;
    CountDownTimer temporizador;

    /**
     * Starts the accumulators at zero. mostrarDatos adds to them on every take and never resets
     * them.
     */
    public ActivityCaidaLibre() {
        gravedadValor = 0;
        xmedia = 0;
        ymedia = 0;
        b = 0;
        gravedadErrorValor = 0;
        sxy = 0;
        sx = 0;
        sy = 0;
        sxx = 0;
        r = 0;
    }

    public void onSensorChanged(SensorEvent event) {
        if (!stopped) {
            // Post-decrement: the comparison sees the old value, so a sample is processed only
            // when the counter had already reached zero or below.
            if (coolDown-- <= 0) {
                coolDown = defaultCoolDown;

                // Drops the oldest point before the new one is added, which keeps the window at
                // bufferSize + 1 points.
                if (seismicActivityBuffer.size() > bufferSize) {
                    seismicActivityBuffer.remove();
                }
                // Magnitude of the acceleration vector in m/s². It reads about 9.8 with the device
                // at rest and falls toward 0 in free fall.
                float gravedad = (float) Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1] +
                        event.values[2] * event.values[2]);
                // A drop can start only once per take. caidaRealizada stays true until
                // mostrarDatos clears it, so a second dip below 2 within the same take does not
                // restart the timer.
                if (gravedad < 2 && !caida && !caidaRealizada) {
                    caida = true;
                    caidaRealizada = true;
                    lStartTime = System.currentTimeMillis();
                }
                // Drop end: the jolt of the stop pushes the magnitude above 10. difference holds
                // the fall time in milliseconds. Until a drop is seen, difference keeps its earlier
                // value, and Stop refuses the take.
                if (gravedad > 10 && caida) {
                    caida = false;
                    lEndTime = System.currentTimeMillis();
                    difference = lEndTime - lStartTime;
                }
                // framesCount is never reset, so x keeps rising across takes, after the negative x
                // values of the zero prefill.
                SeismicDataPoint point = new SeismicDataPoint(framesCount++, gravedad);
                seismicActivityBuffer.add(point);
                allSeismicActivity.add(point);

                // The whole chart is rebuilt from the current window for every processed sample.
                chartContainer.removeAllViews();
                chart = createChart(seismicActivityBuffer);
                chartContainer.addView(chart);
                needle.updatePosition(point.y);
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);


        Resources res = getResources();
        // Both resource strings must hold plain integers, or Integer.parseInt throws during
        // startup.
        defaultCoolDown = Integer.parseInt(res.getString(R.string.default_cool_down));
        bufferSize = Integer.parseInt(res.getString(R.string.buffer_size));
        coolDown = defaultCoolDown;


        setContentView(R.layout.activity_caida_libre);
        longitud = (EditText) findViewById(R.id.longitud);
        longitudVisible = (LinearLayout) findViewById(R.id.longiudLinear);
        textGravedad = (LinearLayout) findViewById(R.id.gravedadtext);
        label_x = (TextView) findViewById(R.id.text_label_x);
        label_y = (TextView) findViewById(R.id.text_label_y);

        // The result views stay hidden until graficaResultado shows them.
        textGravedad.setVisibility(View.GONE);
        label_x.setVisibility(View.GONE);
        label_y.setVisibility(View.GONE);
        startBtn =  findViewById(R.id.start_btn);
        stopBtn =  findViewById(R.id.stop_btn);
        CSVBtn = findViewById(R.id.csv_btn);
        stopBtn.setVisibility(View.GONE);
        startBtn.setVisibility(View.VISIBLE);
        // The launching intent must carry "tomas" as an integer string. A missing extra or
        // non-numeric text makes parseInt throw.
        String sTomas = getIntent().getStringExtra("tomas");
        tomas = Integer.parseInt(sTomas);
        contadorTomas = tomas;
        TextView tomasText = (TextView) findViewById(R.id.textNumeroDeTomasRestantes);
        tomasText.setText("Quedan " + tomas + " tomas por realizar.");
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        seismicActivityBuffer = new LinkedList<SeismicDataPoint>();
        allSeismicActivity = new ArrayList<SeismicDataPoint>();

        // prevents jumping on chart startup by initializing the queue with 0s.
        for (int i = -bufferSize; i < 0; i++) {
            seismicActivityBuffer.add(new SeismicDataPoint(i, 0));
        }

        chartContainer = (ViewGroup) findViewById(R.id.chart_container);
        // The needle must exist before the first createChart call, because createChart uses
        // needle.typedValueToPixels for the grid dash lengths.
        needle = new Needle(this, chartContainer.getPaddingRight());
        ((ViewGroup) findViewById(R.id.main_container)).addView(needle);
        chart = createChart(seismicActivityBuffer);
        chartContainer.addView(chart);

        startBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation also stores the parsed height in ILongitud for mostrarDatos to use.
                boolean comprobacion = startComprobacion();

                if (comprobacion == true) {
                    stopBtn.setVisibility(View.VISIBLE);
                    startBtn.setVisibility(View.GONE);
                    final Dialog dialog = new Dialog(ActivityCaidaLibre.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.diaolog_cuenta_atras);
                    cuentaAtras = (TextView) dialog.findViewById(R.id.textTitle);
                    cuentaAtras.setText("La toma de medidas empezara en 5 segundos");
                    // Five seconds in total, ticking every second. The text shows whole seconds by
                    // integer division, so 4999 ms left displays 4.
                    temporizador = new CountDownTimer(5000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            dialog.show();
                            dialog.setCancelable(false);
                            cuentaAtras.setText("La toma de medidas empezara en " + millisUntilFinished / 1000 + " segundos.");
                        }

                        // stop() sets stopped to true and redraws the full history, and the next
                        // line then sets stopped to false, so sampling begins only after the
                        // dialog closes.
                        public void onFinish() {
                            dialog.dismiss();
                            stop();
                            stopped = false;
                        }

                    }.start();


                }
                // Keeps sampling off and redraws the chart from the full history after a failed
                // validation.
                if (comprobacion == false) {
                    stop();
                }
            }
        });

        stopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses the take if no drop has started yet, or if a drop began but the end jolt
                // above 10 has not been seen.
                if (!caidaRealizada || caida) {
                    Toast.makeText(getApplicationContext(), "No se ha detectado ninguna caída.", Toast.LENGTH_LONG).show();
                    return;
                }
                // mostrarDatos has to run before stop(): it uses the timing and resets the flags
                // and buffers, and stop() then redraws from the freshly emptied history.
                mostrarDatos();
                stop();
                stopBtn.setVisibility(View.GONE);
                startBtn.setVisibility(View.VISIBLE);
            }
        });

        CSVBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // Saves only after every take is done. The values are written as strings under
                // "media" and "error".
                if (finalizado == true) {
                    SharedPreferences prefMetodo4 = getSharedPreferences("Metodo4", MODE_PRIVATE);
                    SharedPreferences.Editor saveMetodo4 = prefMetodo4.edit();
                    saveMetodo4.putString("media", String.valueOf(gravedadValor));
                    saveMetodo4.putString("error", String.valueOf(gravedadErrorValor));
                    // commit writes synchronously before the toast is shown.
                    saveMetodo4.commit();
                    Toast toastcsv = Toast.makeText(getApplicationContext(), R.string.csvMetodos, Toast.LENGTH_LONG);
                    toastcsv.show();
                } else {
                    Toast toastcsv = Toast.makeText(getApplicationContext(), R.string.noCompleto, Toast.LENGTH_LONG);
                    toastcsv.show();
                }
            }
        });

        ImageButton configuration = (ImageButton) findViewById(R.id.buttonConfiguration);

        configuration.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityCaidaLibre.this, ConfigurationApp.class);
                startActivity(intent);// Iniciar la nueva actividad
            }
        });

    }

    /**
     * Turns the current take into a result. For example, 100 cm with a 452 ms drop gives 1.0 m and
     * 0.452 s, so g = 2·1.0/0.204304 ≈ 9.7893, shown as 9.789.
     */
    private void mostrarDatos() {
        longitudmetros = (double) ILongitud / 100;
        tiempo = difference / 1000.0;
        caida = false;
        // Clearing both flags lets onSensorChanged detect the next drop.
        caidaRealizada = false;
        float mediaGravedad = (float) (2 * longitudmetros / (tiempo * tiempo));
        float tiempoDoble = (float) (tiempo * tiempo);
        // The int cast truncates toward zero to three decimals rather than rounding, so 0.204304
        // s² is stored as 0.204.
        int auxTD=(int) (tiempoDoble*1000);
        tiempoDoble=(float) (auxTD/1000.0);
        ArrayTiempo.add(tiempoDoble);
        ArrayLongitud.add(longitudmetros);
        System.out.println(mediaGravedad);
        int auxP=(int) (mediaGravedad*1000);
        mediaGravedad=(float) (auxP/1000.0);
        // Adds this take to the regression of t² (y) on height (x). The sums use the truncated t².
        sxy += ((tiempoDoble) * longitudmetros);
        sx += longitudmetros;
        sy += tiempoDoble;
        sxx += (longitudmetros * longitudmetros);
        final Dialog dialog = new Dialog(ActivityCaidaLibre.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_inicial_caida_libre);
        dialog.setCancelable(false);

        // The stored g is the truncated value, so the final mean is computed from three-decimal
        // figures.
        ArrayGravedad.add((double) mediaGravedad);
        TextView gravedad = (TextView) dialog.findViewById(R.id.textAceleracion);
        gravedad.setText("Aceleración: " + mediaGravedad + " m/s\u00B2");
        TextView longitudD = (TextView) dialog.findViewById(R.id.textLongitud);
        longitudD.setText("Longitud: " + longitudmetros + " m.");
        TextView tiempoText = (TextView) dialog.findViewById(R.id.textTiempo);
        tiempoText.setText("Tiempo: " + tiempo + " s");
        // Resets the live window and history with a fresh zero prefill. framesCount keeps counting
        // from its previous value.
        seismicActivityBuffer = new LinkedList<SeismicDataPoint>();
        allSeismicActivity = new ArrayList<SeismicDataPoint>();

        // prevents jumping on chart startup by initializing the queue with 0s.
        for (int i = -bufferSize; i < 0; i++) {
            seismicActivityBuffer.add(new SeismicDataPoint(i, 0));
        }

        chartContainer = (ViewGroup) findViewById(R.id.chart_container);
        ((ViewGroup) findViewById(R.id.main_container)).removeView(needle);
        needle = new Needle(this, chartContainer.getPaddingRight());
        ((ViewGroup) findViewById(R.id.main_container)).addView(needle);
        chart = createChart(seismicActivityBuffer);
        chartContainer.addView(chart);
        dialog.show();
        Button declineButton = (Button) dialog.findViewById(R.id.declineButton);
        // if decline button is clicked, close the custom dialog
        declineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
                tomas--;
                // When the last take's dialog closes, the final results replace the live view.
                if (tomas == 0) {
                    finalizado = true;
                    graficaResultado();
                } else {
                    TextView tomasText = (TextView) findViewById(R.id.textNumeroDeTomasRestantes);
                    tomasText.setText("Quedan " + tomas + " tomas por realizar.");
                }
            }
        });
    }

    /**
     * Rejects a blank height or a height of zero, setting an error on the field. Otherwise the
     * text is parsed into ILongitud in centimetres.
     */
    private boolean startComprobacion() {
        boolean comprobacion = true;
        sLongitud = longitud.getText().toString();
        if (sLongitud.trim().isEmpty()) {
            longitud.setError(getString(R.string.messagesLongitud));
            comprobacion = false;
        } else {
            ILongitud = Integer.parseInt(sLongitud);
            if (ILongitud == 0) {
                longitud.setError(getString(R.string.messageslongitudDistancia));
                comprobacion = false;

            }
        }
        return comprobacion;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sampling rate comes from the "Sensor" preferences and defaults to "fastest". Any value
        // other than the four names handled below registers no listener.
        SharedPreferences prefs = getSharedPreferences("Sensor", MODE_PRIVATE);
        String sensor = prefs.getString("sensor", "fastest");

        if (sensor.equals("fastest")) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_FASTEST);

            // Writing the chosen value back stores the default the first time it is used.
            SharedPreferences prefSensorSave = getSharedPreferences("Sensor", MODE_PRIVATE);
            SharedPreferences.Editor sensorsave = prefSensorSave.edit();
            sensorsave.putString("sensor", "fastest");
            sensorsave.commit();

        }


        if (sensor.equals("game")) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);

            SharedPreferences prefSensorSave = getSharedPreferences("Sensor", MODE_PRIVATE);
            SharedPreferences.Editor sensorsave = prefSensorSave.edit();
            sensorsave.putString("sensor", "game");
            sensorsave.commit();

        }


        if (sensor.equals("normal")) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);

            SharedPreferences prefSensorSave = getSharedPreferences("Sensor", MODE_PRIVATE);
            SharedPreferences.Editor sensorsave = prefSensorSave.edit();
            sensorsave.putString("sensor", "normal");
            sensorsave.commit();
        }


        if (sensor.equals("UI")) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_UI);

            SharedPreferences prefSensorSave = getSharedPreferences("Sensor", MODE_PRIVATE);
            SharedPreferences.Editor sensorsave = prefSensorSave.edit();
            sensorsave.putString("sensor", "UI");
            sensorsave.commit();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so no events arrive while the activity is
        // paused.
        sensorManager.unregisterListener(this);
    }

    /**
     * @param dataPoints the data points for the chart
     * @return a 'live updating' line graph of the given data points
     */
    private RadCartesianChartView createChart(
            Iterable<SeismicDataPoint> dataPoints) {
        // Builds a new line chart each time it is called. The vertical axis is fixed at 0 to 90
        // m/s², and the horizontal axis hides its labels.
        RadCartesianChartView chart = new RadCartesianChartView(this);

        LinearAxis vAxis = new LinearAxis(this);
        vAxis.setMaximum(90);
        vAxis.setMinimum(0);
        CategoricalAxis hAxis = new CategoricalAxis(this);
        hAxis.setShowLabels(false);

        // The x field of each point supplies the category and the y field supplies the plotted
        // value.
        DataPointBinding categoryBinding = new DataPointBinding() {

            @Override
            public Object getValue(Object object)
                    throws IllegalArgumentException {
                return ((SeismicDataPoint) object).x;
            }

        };
        DataPointBinding valueBinding = new DataPointBinding() {

            @Override
            public Object getValue(Object object)
                    throws IllegalArgumentException {
                return ((SeismicDataPoint) object).y;
            }

        };

        LineSeries series = new LineSeries(this);
        series.setCategoryBinding(categoryBinding);
        series.setValueBinding(valueBinding);

        series.setData(dataPoints);
        CartesianChartGrid grid = new CartesianChartGrid(this);
        chart.setGrid(grid);
        chart.setVerticalAxis(vAxis);
        chart.setHorizontalAxis(hAxis);
        chart.getSeries().add(series);
        // Line colour comes from the "Color" preferences and defaults to "azul". An unknown name
        // leaves the series at the library's default stroke, and the chosen name is written back.
        SharedPreferences prefs = getSharedPreferences("Color", MODE_PRIVATE);
        String color = prefs.getString("color", "azul");

        if (color.equals("azul")) {
            series.setStrokeColor(Color.parseColor("#004CFF"));

            SharedPreferences prefColorSave = getSharedPreferences("Color", MODE_PRIVATE);
            SharedPreferences.Editor colorsave = prefColorSave.edit();
            colorsave.putString("color", "azul");
            colorsave.commit();

        }
        if (color.equals("rojo")) {
            series.setStrokeColor(Color.parseColor("#ffff0f22"));
            SharedPreferences prefColorSave = getSharedPreferences("Color", MODE_PRIVATE);
            SharedPreferences.Editor colorsave = prefColorSave.edit();
            colorsave.putString("color", "rojo");
            colorsave.commit();
        }
        if (color.equals("verde")) {
            series.setStrokeColor(Color.parseColor("#ff24c648"));
            SharedPreferences prefColorSave = getSharedPreferences("Color", MODE_PRIVATE);
            SharedPreferences.Editor colorsave = prefColorSave.edit();
            colorsave.putString("color", "verde");
            colorsave.commit();
        }
        if (color.equals("amarillo")) {
            series.setStrokeColor(Color.parseColor("#ffffee00"));
            SharedPreferences prefColorSave = getSharedPreferences("Color", MODE_PRIVATE);
            SharedPreferences.Editor colorsave = prefColorSave.edit();
            colorsave.putString("color", "amarillo");
            colorsave.commit();
        }
        if (color.equals("naranja")) {
            series.setStrokeColor(Color.parseColor("#ffffcc23"));
            SharedPreferences prefColorSave = getSharedPreferences("Color", MODE_PRIVATE);
            SharedPreferences.Editor colorsave = prefColorSave.edit();
            colorsave.putString("color", "naranja");
            colorsave.commit();
        }
        if (color.equals("morado")) {
            series.setStrokeColor(Color.parseColor("#ffcd21ff"));
            SharedPreferences prefColorSave = getSharedPreferences("Color", MODE_PRIVATE);
            SharedPreferences.Editor colorsave = prefColorSave.edit();
            colorsave.putString("color", "morado");
            colorsave.commit();
        }


        hAxis.setTickColor(Color.TRANSPARENT);
        grid.setMajorYLinesRenderMode(6);
        // Horizontal grid lines are drawn as 60 dp dashes separated by 4 dp gaps, converted to
        // pixels through the needle.
        grid.setMajorYLineDashArray(new float[]{
                needle.typedValueToPixels(TypedValue.COMPLEX_UNIT_DIP, 60),
                needle.typedValueToPixels(TypedValue.COMPLEX_UNIT_DIP, 4),
        });
        vAxis.setLineColor(Color.TRANSPARENT);
        return chart;
    }

    /**
     * Freezes sampling and redraws the chart from every sample recorded since the last reset, not
     * just the live window.
     */
    private void stop() {
        stopped = true;
        chartContainer.removeAllViews();
        chart = createChart(allSeismicActivity);
        chartContainer.addView(chart);
    }

    /**
     * Only reached once all takes are done. initData must run first because it sets r, b,
     * menorlongitud and mayorlongitud.
     */
    private void graficaResultado() {
        initData();
        stopBtn.setVisibility(View.GONE);
        startBtn.setVisibility(View.GONE);
        longitudVisible.setVisibility(View.GONE);
        chartContainer.setVisibility(View.GONE);
        textGravedad.setVisibility(View.VISIBLE);
        label_x.setVisibility(View.VISIBLE);
        label_y.setVisibility(View.VISIBLE);
        // g is the plain mean of the per-take values. For takes of 9.7 and 9.9 it is 9.8.
        int numero = ArrayGravedad.size();
        double sumador = 0;
        for (int i = 0; i < ArrayGravedad.size(); i++) {
            sumador = sumador + ArrayGravedad.get(i);
        }
        gravedadValor = sumador / numero;

        // The error is the mean absolute deviation from that mean. For 9.7 and 9.9 it is (0.1 +
        // 0.1)/2 = 0.1.
        double sumadorerror = 0;
        for (int i = 0; i < ArrayGravedad.size(); i++) {
            sumadorerror = sumadorerror + Math.abs((ArrayGravedad.get(i) - gravedadValor));
        }
        gravedadErrorValor = sumadorerror / numero;
        // Truncated to three decimals after both values are computed, so the error is based on the
        // untruncated mean.
        int auxG=(int) (gravedadValor*1000);
        gravedadValor=auxG/1000.0;
        int auxGE=(int) (gravedadErrorValor*1000);
        gravedadErrorValor=auxGE/1000.0;
        // r is the slope of t² against height. Because t² = 2h/g, it is about 2/g, near 0.204 for
        // g = 9.8.
        int auxPendiente=(int) (r*1000);
        double pendiente=auxPendiente/1000.0;
        TextView gravedad = (TextView) findViewById(R.id.gravedad);
        gravedad.setText("Gravedad: " + gravedadValor + " m/s\u00B2");
        TextView error = (TextView) findViewById(R.id.gravedaderror);
        error.setText("Error: " + gravedadErrorValor + " m/s\u00B2");
        TextView tomasText = (TextView) findViewById(R.id.textNumeroDeTomasRestantes);
        tomasText.setText("Quedan por realizar: " + 0 + " tomas");
        TextView pendienteText = (TextView) findViewById(R.id.pendiente);
        pendienteText.setText("Pendiente: " + pendiente);
        // Endpoints of the fitted line at the smallest and largest entered lengths.
        double yfinal = r * mayorlongitud + b;
        double yinicial = r * menorlongitud + b;

        GraphView graph = (GraphView) findViewById(R.id.chart_container_resultado);
        graph.setVisibility(View.VISIBLE);
        // One red point per take, at (height in metres, t²).
        PointsGraphSeries<DataPoint> series2 = new PointsGraphSeries<DataPoint>(generateData());
        series2.setColor(Color.RED);
        series2.setSize(5);
        graph.addSeries(series2);
        // The fitted line runs between its values at the smallest and largest height.
        LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(new DataPoint[]{
                new DataPoint(menorlongitud, yinicial),
                new DataPoint(mayorlongitud, yfinal)
        });
        graph.addSeries(series);
        // The X bounds are the smallest and largest length.
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(menorlongitud);
        graph.getViewport().setMinY(0);
        graph.getViewport().setMaxX(mayorlongitud);


    }

    /**
     * Reads the first contadorTomas entries. By the time this runs, each of the lists holds
     * exactly one entry per take.
     */
    private DataPoint[] generateData() {
        DataPoint[] values = new DataPoint[contadorTomas];
        for (int i = 0; i < contadorTomas; i++) {
            values[i] = new DataPoint(ArrayLongitud.get(i), ArrayTiempo.get(i));
        }
        return values;
    }

    /**
     * The results list starts with an origin point and then holds one (height, t²) entry per take.
     * The loop also finds the height range.
     */
    private void initData() {
        results_caidaLibre = new ArrayList<results_caidaLibre>();
        results_caidaLibre.add(new results_caidaLibre(0, 0));

        for (int i = 0; i < contadorTomas; i++) {
            results_caidaLibre.add(new results_caidaLibre(ArrayLongitud.get(i), ArrayTiempo.get(i)));
            // The i == 0 test seeds both bounds from the first take instead of relying on their
            // starting values.
            if (i == 0 || ArrayLongitud.get(i) < menorlongitud) {
                menorlongitud = ArrayLongitud.get(i);
            }
            if (i == 0 || ArrayLongitud.get(i) > mayorlongitud) {
                mayorlongitud = ArrayLongitud.get(i);
            }
        }
        // Least squares with n = contadorTomas. For heights 0.5 and 1.0 with t² of 0.102 and
        // 0.204: r = (0.255 − 1.5·0.306/2)/(1.25 − 2.25/2) = 0.204, and b = 0.153 − 0.204·0.75 =
        // 0. If every height is the same, the denominator is zero and the double division yields
        // NaN or infinity.
        r = (sxy - (sx * sy / contadorTomas)) / (sxx - (sx * sx / contadorTomas));
        xmedia = (sx / contadorTomas);
        ymedia = (sy / contadorTomas);
        b = ymedia - (r * xmedia);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending countdown from running onFinish after the activity is gone.
        if (temporizador != null) {
            temporizador.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the Metodos screen and finishes this activity so it leaves the back stack.
        Intent intent = new Intent(this, Metodos.class);
        startActivity(intent);// Iniciar la nueva actividad
        finish();
    }
}
