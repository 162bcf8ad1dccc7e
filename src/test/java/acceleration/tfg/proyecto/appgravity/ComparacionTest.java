/*
 * Checks the comparison screen against experiments saved through Activity_CSV. Two saves with
 * different method-1 values and latitudes must both appear in the list, and tapping one must open
 * ActivityExperimento showing that save's values. The helper guardar stores the method-1 mean in
 * the "Metodo1" preferences before it opens the save screen, so that order matters. A file name
 * that was never saved must close the experiment screen at once, and with nothing saved the list
 * must be empty.
 */
package acceleration.tfg.proyecto.appgravity;

import static acceleration.tfg.proyecto.appgravity.Ayuda.abrir;
import static acceleration.tfg.proyecto.appgravity.Ayuda.pulsar;
import static acceleration.tfg.proyecto.appgravity.Ayuda.situar;
import static acceleration.tfg.proyecto.appgravity.Ayuda.siguiente;
import static acceleration.tfg.proyecto.appgravity.Ayuda.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The experiments saved by Almacenar datos, listed and opened one by one.
 */
@RunWith(RobolectricTestRunner.class)
public class ComparacionTest {

    /** Saves one experiment offline, with method 1 at the given value and the given latitude. */
    private static String guardar(String media, double latitud) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes at once rather than in the background, so the mean is stored before the
        // save screen is created.
        context.getSharedPreferences("Metodo1", Context.MODE_PRIVATE).edit().putString("media", media).commit();
        Activity_CSV csv = abrir(Activity_CSV.class);
        situar(latitud, -3.5);
        pulsar(csv, R.id.buttonEmpezar);
        // The expected file name is rebuilt from the screen's date and time, with colons turned
        // into dots, so a time of "10:05" would give "10.05".
        return csv.date + "-" + csv.time.replace(':', '.') + ".csv";
    }

    @Test
    public void listaLosExperimentosGuardadosYAbreElElegido() {
        // With no active network the two saves stay on the device, which is the offline path that
        // guardar's comment describes.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        String primero = guardar("9.7", 40.0);
        // The file is named after the minute; the second save is made an hour later on the phone's clock.
        TimeZone zona = TimeZone.getDefault();
        // Adding 3600000 ms moves the clock one hour ahead of the current offset, so the second
        // name differs from the first even when both saves fall in the same minute.
        TimeZone.setDefault(new SimpleTimeZone(zona.getOffset(System.currentTimeMillis()) + 3600000, "+1h"));
        String segundo;
        try {
            segundo = guardar("9.9", 41.0);
        } finally {
            // The finally block puts the real zone back even if the save throws, so later tests
            // are not run an hour off.
            TimeZone.setDefault(zona);
        }

        PantallaPrincipal menu = abrir(PantallaPrincipal.class);
        pulsar(menu, R.id.buttoncomparacionmetodos);
        ActivityComparacionMetodos comparacion = siguiente(menu, ActivityComparacionMetodos.class);
        ListView lista = (ListView) comparacion.findViewById(R.id.listaExperimentos);
        assertEquals(2, lista.getAdapter().getCount());
        // The test does not fix the list's order, so it first finds where the second save sits;
        // the other position must then hold the first save.
        int posicion = lista.getAdapter().getItem(0).equals(segundo) ? 0 : 1;
        assertEquals(segundo, lista.getAdapter().getItem(posicion));
        assertEquals(primero, lista.getAdapter().getItem(1 - posicion));

        shadowOf(lista).performItemClick(posicion);
        ActivityExperimento experimento = siguiente(comparacion, ActivityExperimento.class);
        // Characters 9 to 12 of the method-1 label must read " 9.9", the mean that the second save
        // stored.
        assertEquals(" 9.9", texto(experimento, R.id.text_gravedad_metodo1).substring(9, 13));
        assertEquals(" 41.0", texto(experimento, R.id.text_latitud_rellenar));
        assertEquals(" -3.5", texto(experimento, R.id.text_longitud_rellenar));
    }

    @Test
    public void unExperimentoQueYaNoEstaCierraSuPantalla() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityExperimento.class)
                .putExtra("experimento", "borrado.csv");
        // setup() takes the screen through create, start and resume, and a name with no saved file
        // must leave it finishing.
        assertTrue(Robolectric.buildActivity(ActivityExperimento.class, intent).setup().get().isFinishing());
    }

    @Test
    public void sinExperimentosLaListaEstaVacia() {
        ActivityComparacionMetodos comparacion = abrir(ActivityComparacionMetodos.class);
        // Robolectric gives each test empty app storage, so the saves made by the first test are
        // not seen here.
        assertEquals(0, ((ListView) comparacion.findViewById(R.id.listaExperimentos)).getAdapter().getCount());
    }
}
