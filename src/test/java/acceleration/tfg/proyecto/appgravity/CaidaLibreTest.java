/*
 * abrirCaidaLibre sets the number of takes on the theory screen. toma types a length, runs the
 * countdown and feeds a 9.81 reading and a low 0.5 one. It then lets the drop time pass, feeds 1
 * and a 15 spike, presses Stop and returns the dialog the take shows. The first test runs two
 * takes and checks each dialog, the combined gravity, error and slope, the graph's X range and the
 * Metodo4 strings; the others check the take count, the length field and Stop without a timed
 * fall.
 */
package acceleration.tfg.proyecto.appgravity;

import static acceleration.tfg.proyecto.appgravity.Ayuda.abrir;
import static acceleration.tfg.proyecto.appgravity.Ayuda.acelerometro;
import static acceleration.tfg.proyecto.appgravity.Ayuda.cadena;
import static acceleration.tfg.proyecto.appgravity.Ayuda.error;
import static acceleration.tfg.proyecto.appgravity.Ayuda.escribir;
import static acceleration.tfg.proyecto.appgravity.Ayuda.medir;
import static acceleration.tfg.proyecto.appgravity.Ayuda.pasar;
import static acceleration.tfg.proyecto.appgravity.Ayuda.pulsar;
import static acceleration.tfg.proyecto.appgravity.Ayuda.siguiente;
import static acceleration.tfg.proyecto.appgravity.Ayuda.texto;
import static acceleration.tfg.proyecto.appgravity.Ayuda.ultimoToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.view.View;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Free fall, with the checks of the takes and of the length.
 */
@RunWith(RobolectricTestRunner.class)
public class CaidaLibreTest {

    private static ActivityCaidaLibre abrirCaidaLibre(String tomas) {
        ActivityTeoriaCaidaLibre teoria = abrir(ActivityTeoriaCaidaLibre.class);
        escribir(teoria, R.id.numero, tomas);
        pulsar(teoria, R.id.buttonEmpezar);
        return siguiente(teoria, ActivityCaidaLibre.class);
    }

    /** Each sample three times, as only every third event is taken. */
    private static void muestra(Sensor sensor, float z) {
        for (int i = 0; i < 3; i++) {
            medir(sensor, 0, 0, z);
        }
    }

    /** One drop of the given length in cm lasting the given seconds; returns the take's dialog. */
    private static Dialog toma(ActivityCaidaLibre caida, Sensor sensor, String longitud, double segundos) {
        escribir(caida, R.id.longitud, longitud);
        pulsar(caida, R.id.start_btn);
        pasar(5);
        muestra(sensor, 9.81f);
        muestra(sensor, 0.5f);
        // The main-looper time passed here is the drop time the dialog reports: 0.55 s gives
        // "Tiempo: 0.55 s".
        pasar(segundos);
        muestra(sensor, 1);
        muestra(sensor, 15);
        pulsar(caida, R.id.stop_btn);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dosCaidasDanGravedadErrorYPendienteYSeGuardanEnMetodo4() {
        Sensor sensor = acelerometro();
        ActivityCaidaLibre caida = abrirCaidaLibre("2");
        assertEquals("Quedan 2 tomas por realizar.", texto(caida, R.id.textNumeroDeTomasRestantes));
        // Before any take, CSV is refused, as on the accelerometer screen.
        pulsar(caida, R.id.csv_btn);
        assertEquals(cadena(R.string.noCompleto), ultimoToast());

        // The longer drop first: the graph's X axis still runs from the shortest to the longest.
        Dialog primera = toma(caida, sensor, "150", 0.55);
        // 9.917 agrees with 2 · 1.5 / 0.55² = 9.9174 for a 150 cm drop lasting 0.55 s.
        assertEquals("Aceleración: 9.917 m/s\u00B2", ((TextView) primera.findViewById(R.id.textAceleracion)).getText().toString());
        assertEquals("Tiempo: 0.55 s", ((TextView) primera.findViewById(R.id.textTiempo)).getText().toString());
        // Declining the dialog still counts the take: the remaining count goes from 2 to 1.
        primera.findViewById(R.id.declineButton).performClick();
        assertEquals("Quedan 1 tomas por realizar.", texto(caida, R.id.textNumeroDeTomasRestantes));

        toma(caida, sensor, "100", 0.45).findViewById(R.id.declineButton).performClick();
        // With the second take at 2 · 1.0 / 0.45² ≈ 9.876, the mean 9.8965 shows as 9.896, and the
        // 0.0205 that each take lies from it shows as 0.02.
        assertEquals("Gravedad: 9.896 m/s\u00B2", texto(caida, R.id.gravedad));
        assertEquals("Error: 0.02 m/s\u00B2", texto(caida, R.id.gravedaderror));
        assertEquals("Pendiente: 0.199", texto(caida, R.id.pendiente));
        GraphView grafica = (GraphView) caida.findViewById(R.id.chart_container_resultado);
        assertEquals(View.VISIBLE, grafica.getVisibility());
        // The X values are the lengths in metres: 100 cm and 150 cm.
        assertEquals(1.0, grafica.getViewport().getMinX(false), 0);
        assertEquals(1.5, grafica.getViewport().getMaxX(false), 0);
        // With no takes left, Start is hidden.
        assertEquals(View.GONE, caida.findViewById(R.id.start_btn).getVisibility());

        pulsar(caida, R.id.csv_btn);
        // Metodo4 receives the same strings the screen shows.
        assertEquals("9.896", caida.getSharedPreferences("Metodo4", Context.MODE_PRIVATE).getString("media", null));
        assertEquals("0.02", caida.getSharedPreferences("Metodo4", Context.MODE_PRIVATE).getString("error", null));
    }

    @Test
    public void elNumeroDeTomasDebeIrDe1a9() {
        ActivityTeoriaCaidaLibre teoria = abrir(ActivityTeoriaCaidaLibre.class);
        pulsar(teoria, R.id.buttonEmpezar);
        assertEquals(cadena(R.string.messagesNumeroDeTomas), error(teoria, R.id.numero));
        escribir(teoria, R.id.numero, "10");
        pulsar(teoria, R.id.buttonEmpezar);
        assertEquals(cadena(R.string.messagesNumeroTomasLongitud), error(teoria, R.id.numero));
        assertNull(shadowOf(teoria).getNextStartedActivity());
    }

    @Test
    public void laLongitudNoPuedeFaltarNiSer0YSinCaidaNoHayToma() {
        ActivityCaidaLibre caida = abrirCaidaLibre("1");
        pulsar(caida, R.id.start_btn);
        // An empty length is reported at once, before any countdown.
        assertEquals(cadena(R.string.messagesLongitud), error(caida, R.id.longitud));
        escribir(caida, R.id.longitud, "0");
        pulsar(caida, R.id.start_btn);
        assertEquals(cadena(R.string.messageslongitudDistancia), error(caida, R.id.longitud));
        // Five seconds later no take dialog exists and Start is still visible, so the refused
        // length started nothing.
        pasar(5);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, caida.findViewById(R.id.start_btn).getVisibility());

        // Stop with no drop timed: the take goes on.
        escribir(caida, R.id.longitud, "100");
        pulsar(caida, R.id.start_btn);
        pasar(5);
        // No sensor events were sent, so no fall was timed.
        pulsar(caida, R.id.stop_btn);
        assertEquals("No se ha detectado ninguna caída.", ultimoToast());
        // Stop stays visible so the same take can continue.
        assertEquals(View.VISIBLE, caida.findViewById(R.id.stop_btn).getVisibility());
    }
}
