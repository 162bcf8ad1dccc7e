/*
 * Start hides itself, empties ArrayGravedad and runs a five-second CountDownTimer behind a dialog
 * that cannot be cancelled; its onFinish shows Stop and clears stopped, which lets onSensorChanged
 * append one magnitude per event. Stop sets stopped again and calls mostrarDatos, which fills
 * gravedadValor and gravedadErrorValor and sets finalizado, the flag the CSV button checks before
 * copying both values as strings into the "Metodo1" preferences. The listener follows the visible
 * lifecycle: onResume registers it at the rate chosen in the "Sensor" preferences and onPause
 * removes it. Back returns to Metodos.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Measures g with the accelerometer at rest: after the countdown it records the magnitude of every
 * event until Stop, then shows their mean and mean absolute deviation.
 */
public class ActivityAcelerometro extends Activity implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    Button startBtn, stopBtn, CSVBtn;
    TextView cuentaAtras;
    /**
     * Starts true, so events delivered before the countdown finishes are dropped; onFinish clears
     * it and Stop sets it back.
     */
    boolean stopped = true;
    /**
     * Only mostrarDatos sets it and nothing here resets it, so after the first Stop the CSV button
     * stores whatever gravedadValor and gravedadErrorValor hold at that moment.
     */
    boolean finalizado = false;
    ArrayList<Double> ArrayGravedad = new ArrayList<Double>();
    /**
     * Written only by mostrarDatos, already cut to three decimals, and read by the CSV button.
     */
    double gravedadValor, gravedadErrorValor;
    /**
     * Kept in a field so that onDestroy can cancel a countdown that is still running; it stays
     * null until Start is first pressed.
     */
    CountDownTimer temporizador;

    public void onSensorChanged(SensorEvent event) {
        if (!stopped) {
            // Magnitude of the acceleration vector in m/s²: (0, 0, 9.81) gives 9.81.
            ArrayGravedad.add(Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1] +
                    event.values[2] * event.values[2]));
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which otherwise throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_acelerometro);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        startBtn = findViewById(R.id.start_btn);
        stopBtn = findViewById(R.id.stop_btn);
        CSVBtn = findViewById(R.id.csv_btn);
        // Hidden until the countdown's onFinish, so Stop cannot be pressed before recording has
        // begun.
        stopBtn.setVisibility(View.GONE);

        startBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startBtn.setVisibility(View.GONE);
                // Each run begins with no samples, so values from an earlier run never enter the
                // next mean.
                ArrayGravedad.clear();
                final Dialog dialog = new Dialog(ActivityAcelerometro.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.diaolog_cuenta_atras);
                cuentaAtras = (TextView) dialog.findViewById(R.id.textTitle);
                cuentaAtras.setText("La toma de medidas empezara en 5 segundos");
                // Five seconds in one-second ticks. The first onTick comes as soon as the timer
                // starts, which is why the dialog is shown there. The text uses integer division,
                // so 4999 ms remaining reads as 4.
                temporizador = new CountDownTimer(5000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        dialog.show();
                        dialog.setCancelable(false);
                        cuentaAtras.setText("La toma de medidas empezara en " + millisUntilFinished / 1000 + " segundos.");
                    }

                    public void onFinish() {
                        dialog.dismiss();
                        stopBtn.setVisibility(View.VISIBLE);
                        stopped = false;
                    }
                }.start();
            }
        });

        stopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before mostrarDatos so that events arriving afterwards are not added to the
                // samples being summarised.
                stopped = true;
                mostrarDatos();
                stopBtn.setVisibility(View.GONE);
                startBtn.setVisibility(View.VISIBLE);
            }
        });

        CSVBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // Activity_CSV reads method 1 from the "Metodo1" preferences as strings.
                if (finalizado == true) {
                    SharedPreferences.Editor saveMetodo1 = getSharedPreferences("Metodo1", MODE_PRIVATE).edit();
                    saveMetodo1.putString("media", String.valueOf(gravedadValor));
                    saveMetodo1.putString("error", String.valueOf(gravedadErrorValor));
                    // commit writes synchronously before the toast, so a screen opened next reads
                    // the new values.
                    saveMetodo1.commit();
                    Toast.makeText(getApplicationContext(), R.string.csvMetodos, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.noCompleto, Toast.LENGTH_LONG).show();
                }
            }
        });

        ImageButton configuration = (ImageButton) findViewById(R.id.buttonConfiguration);
        configuration.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityAcelerometro.this, ConfigurationApp.class));
            }
        });
    }

    /**
     * Mean of the recorded magnitudes and their mean absolute deviation, both cut to three
     * decimals: 9.7 and 9.9 give 9.8 and 0.1.
     */
    private void mostrarDatos() {
        double sumador = 0;
        for (double valor : ArrayGravedad) {
            sumador = sumador + valor;
        }
        // With no samples the size is 0 and both divisions give NaN; the int casts below turn NaN
        // into 0, so both values show as 0.0.
        gravedadValor = sumador / ArrayGravedad.size();
        double sumadorerror = 0;
        for (double valor : ArrayGravedad) {
            // Deviations are measured from the untruncated mean; truncation is applied only after
            // both values are known.
            sumadorerror = sumadorerror + Math.abs(valor - gravedadValor);
        }
        gravedadErrorValor = sumadorerror / ArrayGravedad.size();
        // The int cast drops digits instead of rounding: 9.7499 × 1000 = 9749.9 becomes 9749, so
        // 9.749 is shown.
        gravedadValor = ((int) (gravedadValor * 1000)) / 1000.0;
        gravedadErrorValor = ((int) (gravedadErrorValor * 1000)) / 1000.0;
        ((TextView) findViewById(R.id.textAceleracion)).setText("Gravedad: " + gravedadValor + " m/s\u00B2");
        ((TextView) findViewById(R.id.textError)).setText("Desviación: " + gravedadErrorValor + " m/s\u00B2");
        finalizado = true;
    }

    /**
     * Registers at the rate kept by ConfigurationApp, "fastest" by default; an unknown value
     * registers nothing, as on the other sensor screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String sensor = getSharedPreferences("Sensor", MODE_PRIVATE).getString("sensor", "fastest");
        if (sensor.equals("fastest")) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
        if (sensor.equals("game")) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        if (sensor.equals("normal")) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (sensor.equals("UI")) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters this listener from every sensor, so no samples are taken while the screen is
        // hidden; onResume registers it again.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (temporizador != null) {
            temporizador.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Starts Metodos anew and finishes this screen instead of taking the default back
        // navigation.
        Intent intent = new Intent(this, Metodos.class);
        startActivity(intent);
        finish();
    }
}
