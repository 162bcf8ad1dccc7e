package acceleration.tfg.proyecto.appgravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorBuilder;

import java.time.Duration;

/**
 * The host's part in the tests: taps, typed text, sensor events and the passing of time, and the
 * opening of the activity that the app itself started.
 */
class Ayuda {

    /** Opens the first screen of a test; frames then take no time, so taps do not move the clock. */
    static <T extends Activity> T abrir(Class<T> clase) {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        return Robolectric.buildActivity(clase).setup().get();
    }

    /** Builds the activity that desde started last, from the very intent it sent. */
    static <T extends Activity> T siguiente(Activity desde, Class<T> esperada) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(esperada.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(esperada, intent).setup().get();
    }

    static void pulsar(Activity activity, int id) {
        activity.findViewById(id).callOnClick();
    }

    static void escribir(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String cadena(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void pasar(double segundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (segundos * 1000)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GPS fix; it reaches the screens' listeners after a moment. */
    static void situar(double latitud, double longitud) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitud);
        location.setLongitude(longitud);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        pasar(1);
    }

    static ShadowSensorManager sensores() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    /** The phone's accelerometer; the sensor screens find it in onCreate. */
    static Sensor acelerometro() {
        Sensor sensor = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
        sensores().addSensor(sensor);
        return sensor;
    }

    static void medir(Sensor sensor, float x, float y, float z) {
        sensores().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{x, y, z}).setTimestamp(System.nanoTime()).build());
    }
}
