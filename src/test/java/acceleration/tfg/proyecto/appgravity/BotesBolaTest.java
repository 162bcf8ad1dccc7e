/*
 * abrirBola asks the theory screen for one take. toma types a height, lets the five-second
 * countdown pass and taps the three bounce buttons with fixed gaps of main-looper time, so every
 * computed value is exact. The first test runs a take that is dropped and one that is accepted,
 * then checks the summary table and the strings stored in Metodo3. The others check the range of
 * the take count and of the height.
 */
package acceleration.tfg.proyecto.appgravity;

import static acceleration.tfg.proyecto.appgravity.Ayuda.abrir;
import static acceleration.tfg.proyecto.appgravity.Ayuda.cadena;
import static acceleration.tfg.proyecto.appgravity.Ayuda.error;
import static acceleration.tfg.proyecto.appgravity.Ayuda.escribir;
import static acceleration.tfg.proyecto.appgravity.Ayuda.pasar;
import static acceleration.tfg.proyecto.appgravity.Ayuda.pulsar;
import static acceleration.tfg.proyecto.appgravity.Ayuda.siguiente;
import static acceleration.tfg.proyecto.appgravity.Ayuda.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bouncing ball, and the checks of its two screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BotesBolaTest {

    private static int visible(ActivityBotesBola bola, int id) {
        return bola.findViewById(id).getVisibility();
    }

    /** The ball screen for one take, opened from its theory screen. */
    private static ActivityBotesBola abrirBola() {
        ActivityTeoriaBotesBola teoria = abrir(ActivityTeoriaBotesBola.class);
        escribir(teoria, R.id.numero, "1");
        pulsar(teoria, R.id.buttonEmpezar);
        return siguiente(teoria, ActivityBotesBola.class);
    }

    /** One take: height, countdown, then the three bounces 1 s, 0.6 s and 0.5 s apart. */
    private static void toma(ActivityBotesBola bola, String altura) {
        escribir(bola, R.id.longitud, altura);
        pulsar(bola, R.id.start_btn);
        pasar(5);
        // Once the countdown ends, the bounce buttons replace the start menu.
        assertEquals(View.VISIBLE, visible(bola, R.id.menu_botones));
        assertEquals(View.GONE, visible(bola, R.id.menu));
        pasar(1);
        pulsar(bola, R.id.primerbote);
        pasar(0.6);
        pulsar(bola, R.id.segundobote);
        pasar(0.5);
        pulsar(bola, R.id.tercerbote);
    }

    @Test
    public void dosTomasUnaDescartadaDanLaTablaYSeGuardanEnMetodo3() {
        ActivityBotesBola bola = abrirBola();
        assertEquals("Quedan 1 tomas por realizar.", texto(bola, R.id.tomas));
        assertEquals(View.GONE, visible(bola, R.id.DatosK));   // where the save button is

        toma(bola, "150");
        // K depends only on the tap gaps: the later 200 cm take, with the same gaps, also gives
        // 0.694.
        assertEquals("K: 0.694", texto(bola, R.id.k));
        assertEquals("h1: 1.5 m", texto(bola, R.id.h1));
        assertEquals("h2: 1.04 m", texto(bola, R.id.h2));
        assertEquals("Gravedad: 23.148 m/s\u00B2", texto(bola, R.id.gravedad));
        assertEquals("Quedan 0 tomas por realizar.", texto(bola, R.id.tomas));

        // Dropped: the take is given back.
        pulsar(bola, R.id.no);
        // Start reappears so the returned take can be run again.
        assertEquals("Quedan 1 tomas por realizar.", texto(bola, R.id.tomas));
        assertEquals(View.VISIBLE, visible(bola, R.id.start_btn));

        toma(bola, "200");
        // Only this take is accepted, so the table holds one row and the standard deviation of a
        // single value is 0.0.
        pulsar(bola, R.id.si);
        assertEquals(View.GONE, visible(bola, R.id.menu));
        assertEquals(View.VISIBLE, visible(bola, R.id.resultados));

        pulsar(bola, R.id.resultados);
        assertEquals(View.VISIBLE, visible(bola, R.id.tabla));
        // Heights are listed in metres, 200 cm as 2.0, each followed by a blank line.
        assertEquals("2.0 m\n\n", texto(bola, R.id.tabla_h1_text));
        // The same gaps with 200 cm instead of 150 give 23.148 × 200 / 150 = 30.864, so gravity
        // scales with the height.
        assertEquals("Gravedad media: 30.864 m/s\u00B2", texto(bola, R.id.gravedadMedia));
        assertEquals("Desviación típica gravedad: 0.0 m/s\u00B2", texto(bola, R.id.desviacionGravedad));
        assertEquals("k media: 0.694", texto(bola, R.id.KMedia));

        pulsar(bola, R.id.guardarCSV);
        // Stored as strings, as the accelerometer screen stores Metodo1.
        assertEquals("30.864", bola.getSharedPreferences("Metodo3", Context.MODE_PRIVATE).getString("media", null));
        assertEquals("0.0", bola.getSharedPreferences("Metodo3", Context.MODE_PRIVATE).getString("error", null));
    }

    @Test
    public void elNumeroDeTomasDebeIrDe1a9() {
        ActivityTeoriaBotesBola teoria = abrir(ActivityTeoriaBotesBola.class);
        pulsar(teoria, R.id.buttonEmpezar);
        assertEquals(cadena(R.string.messagesNumeroDeTomas), error(teoria, R.id.numero));
        // 0 and 10 lie just outside 1 to 9 and share the range message; an empty field gets its
        // own.
        for (String fuera : new String[]{"0", "10"}) {
            escribir(teoria, R.id.numero, fuera);
            pulsar(teoria, R.id.buttonEmpezar);
            assertEquals(cadena(R.string.messagesNumeroTomasLongitud), error(teoria, R.id.numero));
        }
        // None of the refused presses started an activity.
        assertNull(shadowOf(teoria).getNextStartedActivity());
        escribir(teoria, R.id.numero, "9");
        pulsar(teoria, R.id.buttonEmpezar);
        // 9, the upper bound, is accepted and forwarded as the string extra "tomas".
        assertEquals("9", shadowOf(teoria).getNextStartedActivity().getStringExtra("tomas"));
    }

    @Test
    public void laAlturaNoPuedeFaltarNiSer0NiBajarDe150() {
        ActivityBotesBola bola = abrirBola();
        // An empty, zero or 149 cm height each gets a different message, while 150 is accepted in
        // the first test.
        String[][] casos = {{"", cadena(R.string.messagesLongitudBola)}, {"0", cadena(R.string.messageslongitudDistancia)},
                {"149", cadena(R.string.messageslongitudDistanciaPequena)}};
        for (String[] caso : casos) {
            escribir(bola, R.id.longitud, caso[0]);
            pulsar(bola, R.id.start_btn);
            // Even after the countdown time the bounce buttons stay hidden, so the refused height
            // started no take.
            pasar(5);
            assertEquals(caso[1], error(bola, R.id.longitud));
            assertEquals(View.GONE, visible(bola, R.id.menu_botones));
        }
    }
}
