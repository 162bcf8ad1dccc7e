/*
 * Drives the pendulum screen with accelerometer samples sent by the test and with the clock moved
 * forward in seconds. Once the length and seconds are entered and Start is pressed, a countdown
 * runs before the measurement. During the measurement only every third sensor event redraws the
 * chart and moves the needle. After the run, the test checks the result labels, the save into the
 * "Metodo2" preferences and Reset. A second Start or a Reset must drop the run in progress, and
 * empty fields must stop anything from starting.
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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pendulum, with its field checks and the chart and needle that follow the sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class PenduloTest {

    private static ActivityPendulo abrirPendulo() {
        ActivityTeoriaPendulo teoria = abrir(ActivityTeoriaPendulo.class);
        pulsar(teoria, R.id.buttonEmpezar);
        // The pendulum is reached the way a user reaches it: Start on its theory page.
        return siguiente(teoria, ActivityPendulo.class);
    }

    /** Samples on the X axis, 9 and 11 by turns, each sent three times as only every third is taken. */
    private static void oscilar(Sensor sensor, int muestras) {
        // Each sample is sent as three events, so oscilar(sensor, 7) sends 21 events. Since i / 3
        // % 2 changes every three events, events 0–2 carry 9 and events 3–5 carry 11.001.
        for (int i = 0; i < muestras * 3; i++) {
            medir(sensor, i / 3 % 2 == 0 ? 9 : 11.001f, 0, 0);
        }
    }

    @Test
    public void diezCrucesEnCincoSegundosDanDosOscilacionesYMediaYSeGuardanEnMetodo2() {
        Sensor sensor = acelerometro();
        ActivityPendulo pendulo = abrirPendulo();
        pulsar(pendulo, R.id.csv_btn);
        // Saving before any measurement only shows a toast.
        assertEquals("Todavía no se ha realizado el experimento completo.", ultimoToast());

        escribir(pendulo, R.id.centimetros, "100");
        escribir(pendulo, R.id.segundos, "5");
        pulsar(pendulo, R.id.start_btn);
        // Five seconds pass so the countdown ends before the samples below are sent.
        pasar(5);
        ViewGroup grafica = (ViewGroup) pendulo.findViewById(R.id.chart_container);
        ViewGroup principal = (ViewGroup) pendulo.findViewById(R.id.main_container);
        // The needle is the last child added to the main container.
        Needle aguja = (Needle) principal.getChildAt(principal.getChildCount() - 1);
        assertTrue(aguja.getHeight() > 0);
        // Twelve samples on the X axis, 9 and 11 by turns; only every third event is taken. The
        // needle moves with each one, half the chart's height per unit of the -1..1 scale.
        float primera = (float) (9 / 9.81 - 1);
        float alturaPrimera = 0;
        for (int i = 0; i < 12; i++) {
            float valor = i % 2 == 0 ? 9 : 11.001f;
            View antes = grafica.getChildAt(0);
            medir(sensor, valor, 0, 0);
            medir(sensor, valor, 0, 0);
            // After two of the three events the chart's child is still the same view. The third
            // event replaces it, so the chart is rebuilt once for each sample taken.
            assertSame(antes, grafica.getChildAt(0));
            medir(sensor, valor, 0, 0);
            assertNotSame(antes, grafica.getChildAt(0));
            if (i == 0) {
                alturaPrimera = aguja.getTranslationY();
            }
            float enGrafica = (float) (valor / 9.81 - 1);
            // For 11.001: 11.001 / 9.81 - 1 ≈ 0.1214, so (-0.0826 - 0.1214) / 2 ≈ -0.102, and the
            // needle sits about 0.102 of its height above where the first sample left it.
            assertEquals((primera - enGrafica) / 2 * aguja.getHeight(), aguja.getTranslationY() - alturaPrimera, 0.01);
        }
        pasar(5);
        // The dialog shown when the measurement ends is closed with its decline button before the
        // labels are read.
        ShadowDialog.getLatestDialog().findViewById(R.id.declineButton).performClick();

        // Going by the test name, ten crossings make 2.5 oscillations. The label shows 2, but the
        // period is 5 s / 2.5 = 2.0 s and the frequency 0.5 Hz. With L = 1.0 m, 4π²·1.0 / 2.0² ≈
        // 9.8696, which is shown as 9.869, so the value is cut to three decimals rather than
        // rounded.
        assertEquals("Oscilaciones:2", texto(pendulo, R.id.textOscilaciones));
        assertEquals("Periodo: 2.0 s", texto(pendulo, R.id.textPeriodo));
        assertEquals("Frecuencia: 0.5 Hz", texto(pendulo, R.id.textFrecuencia));
        assertEquals("Longitud: 1.0 m", texto(pendulo, R.id.textLongitud));
        assertEquals("Aceleración: 9.869 m/s\u00B2", texto(pendulo, R.id.textAceleracion));
        assertEquals("Desviación: 1.0 m/s\u00B2", texto(pendulo, R.id.textError));

        pulsar(pendulo, R.id.csv_btn);
        // The stored mean and error are the same text as the labels show.
        assertEquals("9.869", pendulo.getSharedPreferences("Metodo2", Context.MODE_PRIVATE).getString("media", null));
        assertEquals("1.0", pendulo.getSharedPreferences("Metodo2", Context.MODE_PRIVATE).getString("error", null));

        // Reset starts the same screen anew.
        pulsar(pendulo, R.id.reset_btn);
        // Reset finishes this screen and starts a new one of the same class.
        assertTrue(pendulo.isFinishing());
        siguiente(pendulo, ActivityPendulo.class);
    }

    /** Start pressed again while a measurement runs, then Reset: the old timer and samples go. */
    @Test
    public void empezarDeNuevoOResetearAnulanLaMedidaEnCurso() {
        Sensor sensor = acelerometro();
        // The screen is built directly so that the test holds its controller and can later pause,
        // stop and destroy it.
        ActivityController<ActivityPendulo> controlador = Robolectric.buildActivity(ActivityPendulo.class).setup();
        ActivityPendulo pendulo = controlador.get();
        escribir(pendulo, R.id.centimetros, "100");
        escribir(pendulo, R.id.segundos, "5");
        pulsar(pendulo, R.id.start_btn);
        pasar(5);
        oscilar(sensor, 7);
        pasar(2);
        // Start is pressed again two seconds into the measurement, so the seven samples sent so
        // far must not count.
        pulsar(pendulo, R.id.start_btn);
        pasar(2);
        oscilar(sensor, 3);   // during the countdown
        pasar(3);
        oscilar(sensor, 12);
        pasar(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.declineButton).performClick();
        // Only the twelve samples sent after the second countdown count, so the period and
        // deviation match the first test.
        assertEquals("Periodo: 2.0 s", texto(pendulo, R.id.textPeriodo));
        assertEquals("Desviación: 1.0 m/s\u00B2", texto(pendulo, R.id.textError));

        pulsar(pendulo, R.id.start_btn);
        // Six seconds pass: the countdown is over and the measurement has run for one second.
        pasar(6);
        Dialog cuentaAtras = ShadowDialog.getLatestDialog();
        pulsar(pendulo, R.id.reset_btn);
        controlador.pause().stop().destroy();
        pasar(5);
        // No new dialog appears once the screen has been reset and destroyed, so the dropped run's
        // timer does not fire.
        assertSame(cuentaAtras, ShadowDialog.getLatestDialog());
    }

    @Test
    public void sinLongitudNiSegundosMarcaLosDosCamposYNoEmpieza() {
        ActivityPendulo pendulo = abrirPendulo();
        pulsar(pendulo, R.id.start_btn);
        // A single press marks both empty fields, each with its own message.
        assertEquals(cadena(R.string.messagesCentimetros), error(pendulo, R.id.centimetros));
        assertEquals(cadena(R.string.messagesSegundos), error(pendulo, R.id.segundos));
        pasar(5);
        // Even after five seconds no dialog has appeared, so no countdown was started.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
