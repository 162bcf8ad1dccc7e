/*
 * Checks that ConfigurationApp starts with blue and fastest checked and stores a choice in the
 * "Color" or "Sensor" preferences as soon as a radio button is checked. The test then confirms
 * that a freshly opened screen shows those choices again and that the pendulum still registers its
 * sensor listener. An unknown stored rate must leave the pendulum with no listener.
 */
package acceleration.tfg.proyecto.appgravity;

import static acceleration.tfg.proyecto.appgravity.Ayuda.abrir;
import static acceleration.tfg.proyecto.appgravity.Ayuda.acelerometro;
import static acceleration.tfg.proyecto.appgravity.Ayuda.escribir;
import static acceleration.tfg.proyecto.appgravity.Ayuda.pulsar;
import static acceleration.tfg.proyecto.appgravity.Ayuda.sensores;
import static acceleration.tfg.proyecto.appgravity.Ayuda.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The colour and sensor rate chosen in ConfigurationApp, kept, restored and used.
 * Robolectric's sensor service does not tell the rate asked for: the tests see whether a listener is
 * registered.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracionTest {

    private static boolean marcado(ConfigurationApp configuracion, int id) {
        // The cast requires the id to belong to a RadioButton on this screen.
        return ((RadioButton) configuracion.findViewById(id)).isChecked();
    }

    @Test
    public void colorYVelocidadElegidosSeRecuperanYLosUsanLosSensores() {
        acelerometro();
        ActivityTeoriaCaidaLibre teoria = abrir(ActivityTeoriaCaidaLibre.class);
        // A number has to be entered before Start will open the free-fall screen.
        escribir(teoria, R.id.numero, "1");
        pulsar(teoria, R.id.buttonEmpezar);
        ActivityCaidaLibre caida = siguiente(teoria, ActivityCaidaLibre.class);
        assertTrue(sensores().hasListener(caida));

        pulsar(caida, R.id.buttonConfiguration);
        ConfigurationApp configuracion = siguiente(caida, ConfigurationApp.class);
        // Nothing has been stored yet, so these are the defaults.
        assertTrue(marcado(configuracion, R.id.azul));
        assertTrue(marcado(configuracion, R.id.fastest));
        ((RadioGroup) configuracion.findViewById(R.id.color_selection)).check(R.id.morado);
        ((RadioGroup) configuracion.findViewById(R.id.velocidad_selection)).check(R.id.UI);
        // Checking the groups is enough to store the colour; no save button is pressed.
        assertEquals("morado", configuracion.getSharedPreferences("Color", Context.MODE_PRIVATE).getString("color", null));

        // A second, new instance shows that the choices are read back from preferences and are not
        // just kept by the first screen.
        ConfigurationApp otraVez = abrir(ConfigurationApp.class);
        assertTrue(marcado(otraVez, R.id.morado));
        assertTrue(marcado(otraVez, R.id.UI));
        assertFalse(marcado(otraVez, R.id.azul));

        ActivityPendulo pendulo = abrir(ActivityPendulo.class);
        assertTrue(sensores().hasListener(pendulo));
        // "UI" is the name the rate is stored under, and the pendulum still accepts it and
        // registers.
        assertEquals("UI", pendulo.getSharedPreferences("Sensor", Context.MODE_PRIVATE).getString("sensor", null));
    }

    @Test
    public void unaVelocidadDesconocidaNoRegistraElSensor() {
        acelerometro();
        // The value is committed before the pendulum opens, so the pendulum reads "lento" when it
        // starts. That name is not one of the rates ConfigurationApp stores.
        RuntimeEnvironment.getApplication().getSharedPreferences("Sensor", Context.MODE_PRIVATE).edit().putString("sensor", "lento").commit();
        ActivityPendulo pendulo = abrir(ActivityPendulo.class);
        assertFalse(sensores().hasListener(pendulo));
    }
}
