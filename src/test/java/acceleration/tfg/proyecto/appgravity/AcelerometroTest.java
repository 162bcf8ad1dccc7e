/*
 * Walks from Metodos through the theory screen into ActivityAcelerometro by following each started
 * intent, and checks that CSV is refused before any result. It sends accelerometer events during
 * the countdown, during recording and after Stop, and only the middle three count. It then checks
 * the shown mean and deviation, and the same strings read back by Activity_CSV from the Metodo1
 * preferences.
 */
package acceleration.tfg.proyecto.appgravity;

import static acceleration.tfg.proyecto.appgravity.Ayuda.abrir;
import static acceleration.tfg.proyecto.appgravity.Ayuda.acelerometro;
import static acceleration.tfg.proyecto.appgravity.Ayuda.cadena;
import static acceleration.tfg.proyecto.appgravity.Ayuda.medir;
import static acceleration.tfg.proyecto.appgravity.Ayuda.pasar;
import static acceleration.tfg.proyecto.appgravity.Ayuda.pulsar;
import static acceleration.tfg.proyecto.appgravity.Ayuda.siguiente;
import static acceleration.tfg.proyecto.appgravity.Ayuda.texto;
import static acceleration.tfg.proyecto.appgravity.Ayuda.ultimoToast;
import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The accelerometer: from Métodos to the measurement, and on to Almacenar datos.
 */
@RunWith(RobolectricTestRunner.class)
public class AcelerometroTest {

    @Test
    public void mideMediaYDesviacionYAlmacenarDatosLasMuestraComoMetodo1() {
        // Must come before abrir, since ActivityAcelerometro looks the sensor up while it is
        // created.
        Sensor sensor = acelerometro();
        Metodos metodos = abrir(Metodos.class);
        pulsar(metodos, R.id.buttonmetodo_1);
        ActivityTeoriaAcelerometro teoria = siguiente(metodos, ActivityTeoriaAcelerometro.class);
        pulsar(teoria, R.id.buttonEmpezar);
        ActivityAcelerometro acelerometro = siguiente(teoria, ActivityAcelerometro.class);

        pulsar(acelerometro, R.id.csv_btn);
        assertEquals(cadena(R.string.noCompleto), ultimoToast());

        pulsar(acelerometro, R.id.start_btn);
        medir(sensor, 0, 0, 30);   // during the countdown: not recorded
        // Five seconds of main-looper time let the countdown reach onFinish, which starts
        // recording.
        pasar(5);
        medir(sensor, 0, 0, 9.5f);
        medir(sensor, 0, 6, 8);
        medir(sensor, 0, 0, 9.75f);
        pulsar(acelerometro, R.id.stop_btn);
        medir(sensor, 0, 0, 30);   // after Stop: not recorded
        // Magnitudes 9.5, 10 (√(36+64)) and 9.75 average 9.75; their deviations 0.25, 0.25 and 0
        // average 0.1666…, cut to 0.166.
        assertEquals("Gravedad: 9.75 m/s\u00B2", texto(acelerometro, R.id.textAceleracion));
        assertEquals("Desviación: 0.166 m/s\u00B2", texto(acelerometro, R.id.textError));

        pulsar(acelerometro, R.id.csv_btn);
        assertEquals(cadena(R.string.csvMetodos), ultimoToast());
        // onBackPressed starts Metodos, which siguiente then builds from that intent.
        acelerometro.onBackPressed();
        Metodos vuelta = siguiente(acelerometro, Metodos.class);
        pulsar(vuelta, R.id.buttonAlmacenarDatos);
        Activity_CSV csv = siguiente(vuelta, Activity_CSV.class);
        assertEquals("Gravedad: 9.75 m/s\u00b2", texto(csv, R.id.text_gravedad_metodo1));
        assertEquals("Desviaci\u00f3n: 0.166 m/s\u00b2", texto(csv, R.id.text_desviacion_metodo1));
    }
}
