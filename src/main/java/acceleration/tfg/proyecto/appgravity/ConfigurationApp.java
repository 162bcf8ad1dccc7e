/*
 * Settings screen with two radio groups, one for a sensor speed and one for a drawing colour, each
 * stored as a string in its own private SharedPreferences file ("Sensor" under key "sensor",
 * "Color" under key "color"). onCreate sets the layout and then runs elegirVelocidad and
 * elegirColor, each of which looks up its buttons, checks the one matching the stored value,
 * writes that value back, and only then attaches a listener that saves every later choice with
 * commit and shows a toast. Because the listener is attached after the initial check, restoring
 * the saved state neither toasts nor re-commits.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public class ConfigurationApp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar feature must be requested before setContentView; requesting a window
        // feature after the content is set makes Android throw.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_configuration);

        // The two groups use separate preference files and separate listeners, so the order of
        // these calls does not matter.
        elegirVelocidad();
        elegirColor();

    }
    private void elegirColor(){

        final RadioButton radioRojo = (RadioButton) findViewById(R.id.rojo);
        final RadioButton radioAzul = (RadioButton) findViewById(R.id.azul);
        final RadioButton radioVerde = (RadioButton) findViewById(R.id.verde);
        final RadioButton radioAmarillo = (RadioButton) findViewById(R.id.amarillo);
        final RadioButton radioMorado = (RadioButton) findViewById(R.id.morado);
        final RadioButton radioNaranja = (RadioButton) findViewById(R.id.naranja);


        // When the key has never been written, getString returns "azul", so on first launch the
        // blue button is checked and "azul" is committed, which makes the default an actual stored
        // value.
        SharedPreferences prefColor = getSharedPreferences("Color", MODE_PRIVATE);
        final SharedPreferences.Editor color = prefColor.edit();
        String ColorEx = prefColor.getString("color", "azul");
        // The six ifs compare the exact, case-sensitive string; at most one can match. A stored
        // value that equals none of them leaves every button unchecked and writes nothing back.
        if (ColorEx.equals("azul")) {
            radioAzul.setChecked(true);
            color.putString("color", "azul");
            // commit writes synchronously and returns a success flag that is ignored here;
            // re-saving the same value only turns a missing key into an explicit one.
            color.commit();
        }
        if (ColorEx.equals("rojo")) {
            radioRojo.setChecked(true);
            color.putString("color", "rojo");
            color.commit();
        }
        if (ColorEx.equals("verde")) {
            radioVerde.setChecked(true);
            color.putString("color", "verde");
            color.commit();
        }
        if (ColorEx.equals("amarillo")) {
            radioAmarillo.setChecked(true);
            color.putString("color", "amarillo");
            color.commit();
        }
        if (ColorEx.equals("naranja")) {
            radioNaranja.setChecked(true);
            color.putString("color", "naranja");
            color.commit();
        }
        if (ColorEx.equals("morado")) {
            radioMorado.setChecked(true);
            color.putString("color", "morado");
            color.commit();
        }



        // Attaching the listener only now means the setChecked calls above cannot trigger it;
        // moving it earlier would show a toast and commit on every opening of the screen.
        RadioGroup colorSelectionMenu = (RadioGroup) findViewById(R.id.color_selection);
        colorSelectionMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the group is cleared, which matches no case, so the stored
                // value stays as it was. Each case writes the lowercase Spanish name also tested
                // above, so a choice made here is restored on the next visit.
                switch (checkedId) {
                    case R.id.rojo:
                        color.putString("color", "rojo");
                        Toast.makeText(getApplicationContext()," Color Rojo seleccionado", Toast.LENGTH_SHORT).show();
                        color.commit();
                        break;
                    case R.id.azul:
                        color.putString("color", "azul");
                        Toast.makeText(getApplicationContext()," Color Azul seleccionado", Toast.LENGTH_SHORT).show();
                        color.commit();
                        break;
                    case R.id.verde:
                        color.putString("color", "verde");
                        Toast.makeText(getApplicationContext()," Color Verde seleccionado", Toast.LENGTH_SHORT).show();
                        color.commit();
                        break;
                    case R.id.amarillo:
                        color.putString("color", "amarillo");
                        Toast.makeText(getApplicationContext()," Color Amarillo seleccionado", Toast.LENGTH_SHORT).show();
                        color.commit();
                        break;
                    case R.id.morado:
                        color.putString("color", "morado");
                        Toast.makeText(getApplicationContext()," Color Morado seleccionado", Toast.LENGTH_SHORT).show();
                        color.commit();
                        break;
                    case R.id.naranja:
                        color.putString("color", "naranja");
                        Toast.makeText(getApplicationContext()," Color Naranja seleccionado", Toast.LENGTH_SHORT).show();
                        color.commit();
                        break;
                }
            }
        });



    }
    private void elegirVelocidad(){

        final RadioButton radioFastest = (RadioButton) findViewById(R.id.fastest);
        final RadioButton radioGame = (RadioButton) findViewById(R.id.game);
        final RadioButton radioNormal = (RadioButton) findViewById(R.id.normal);
        final RadioButton radioUI = (RadioButton) findViewById(R.id.UI);


        SharedPreferences prefSensor = getSharedPreferences("Sensor", MODE_PRIVATE);
        final SharedPreferences.Editor sensor = prefSensor.edit();
        // With no saved value the default is "fastest", which is checked and committed the same
        // way as the colour default.
        String sensorEx = prefSensor.getString("sensor", "fastest");
        if (sensorEx.equals("fastest")) {
            radioFastest.setChecked(true);
            sensor.putString("sensor", "fastest");
            sensor.commit();
        }
        if (sensorEx.equals("game")) {
            radioGame.setChecked(true);
            sensor.putString("sensor", "game");
            sensor.commit();
        }
        if (sensorEx.equals("normal")) {
            radioNormal.setChecked(true);
            sensor.putString("sensor", "normal");
            sensor.commit();
        }
        // "UI" is matched with that exact capitalisation and is the form the listener below saves,
        // so the two must stay in step.
        if (sensorEx.equals("UI")) {
            radioUI.setChecked(true);
            sensor.putString("sensor", "UI");
            sensor.commit();
        }



        // The speed listener follows the same rule as the colour one: it is set after the initial
        // check, it ignores -1, and it commits immediately after the toast.
        RadioGroup velocidadSelectionMenu = (RadioGroup) findViewById(R.id.velocidad_selection);
        velocidadSelectionMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.normal:
                        sensor.putString("sensor", "normal");
                        Toast.makeText(getApplicationContext()," Sensor Normal Activado", Toast.LENGTH_SHORT).show();
                        sensor.commit();
                        break;
                    case R.id.fastest:
                        sensor.putString("sensor", "fastest");
                        Toast.makeText(getApplicationContext()," Sensor Fastest Activado", Toast.LENGTH_SHORT).show();
                        sensor.commit();
                        break;
                    case R.id.game:
                        sensor.putString("sensor", "game");
                        Toast.makeText(getApplicationContext()," Sensor Game Activado", Toast.LENGTH_SHORT).show();
                        sensor.commit();
                        break;
                    case R.id.UI:
                        sensor.putString("sensor", "UI");
                        Toast.makeText(getApplicationContext()," Sensor UI Activado", Toast.LENGTH_SHORT).show();
                        sensor.commit();
                        break;
                }
            }
        });



    }
}
