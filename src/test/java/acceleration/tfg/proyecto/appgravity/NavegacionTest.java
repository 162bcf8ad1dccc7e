/*
 * Walks the app's navigation. The launcher entry must resolve to PantallaPrincipal, whose five
 * buttons carry the expected labels and each start the right screen or a browser view intent,
 * while Back on the menu goes to the home screen. Teoría and Información are checked through the
 * HTML their WebViews load from string resources. Métodos must reach the four theory screens and
 * the save screen, and Back there must return to the menu. Each button press is followed by a
 * check of the screen it started, one press at a time.
 */
package acceleration.tfg.proyecto.appgravity;

import static acceleration.tfg.proyecto.appgravity.Ayuda.abrir;
import static acceleration.tfg.proyecto.appgravity.Ayuda.cadena;
import static acceleration.tfg.proyecto.appgravity.Ayuda.pulsar;
import static acceleration.tfg.proyecto.appgravity.Ayuda.siguiente;
import static acceleration.tfg.proyecto.appgravity.Ayuda.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start, the main menu, Teoría, Información and Métodos.
 */
@RunWith(RobolectricTestRunner.class)
public class NavegacionTest {

    /** The HTML that the WebView inside the container holds. */
    private static String html(Activity activity, int contenedor) {
        // The WebView is taken as the first child of the container layout, so the layout must hold
        // it at index 0.
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(contenedor)).getChildAt(0);
        // Robolectric does not render the page; it records the data passed to the last loadData
        // call, and that data is what gets compared.
        return shadowOf(webView).getLastLoadData().data;
    }

    @Test
    public void elLanzadorAbreElMenuPrincipalConSusCincoBotones() {
        Intent lanzar = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The query is limited to this package's launcher activities, and the first one found must
        // be the main menu.
        List<ResolveInfo> lanzadores = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(lanzar, 0);
        assertEquals(PantallaPrincipal.class.getName(), lanzadores.get(0).activityInfo.name);

        PantallaPrincipal menu = abrir(PantallaPrincipal.class);
        assertEquals("Teoría", texto(menu, R.id.buttonteoria));
        assertEquals("Métodos", texto(menu, R.id.buttonmetodos));
        assertEquals("Comparación de métodos", texto(menu, R.id.buttoncomparacionmetodos));
        assertEquals("Información", texto(menu, R.id.buttonInformacion));
        assertEquals("Página web", texto(menu, R.id.buttonpaginaweb));
    }

    @Test
    public void elMenuPrincipalLlevaACadaPantallaALaWebYAlInicio() {
        PantallaPrincipal menu = abrir(PantallaPrincipal.class);
        pulsar(menu, R.id.buttonteoria);
        siguiente(menu, Teoria.class);
        pulsar(menu, R.id.buttonmetodos);
        siguiente(menu, Metodos.class);
        pulsar(menu, R.id.buttoncomparacionmetodos);
        siguiente(menu, ActivityComparacionMetodos.class);
        pulsar(menu, R.id.buttonInformacion);
        siguiente(menu, ActivityInformacion.class);

        pulsar(menu, R.id.buttonpaginaweb);
        // Robolectric records started intents instead of launching them, so the browser intent is
        // read back from the shadow.
        Intent web = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://webpage.example/", web.getDataString());

        // Back on the main menu starts the home screen instead of only finishing the menu.
        menu.onBackPressed();
        Intent inicio = shadowOf(menu).getNextStartedActivity();
        assertTrue(inicio.hasCategory(Intent.CATEGORY_HOME));
        // Comparing with equals requires NEW_TASK to be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, inicio.getFlags());
    }

    @Test
    public void teoriaMuestraSusTresTextosYEmpiezaEnMetodos() {
        Teoria teoria = abrir(Teoria.class);
        assertEquals(cadena(R.string.teoria1), html(teoria, R.id.bText));
        assertEquals(cadena(R.string.teoria2), html(teoria, R.id.bText2));
        assertEquals(cadena(R.string.teoria3), html(teoria, R.id.bText3));
        // The first text starts with a heading tag, which shows the resource is loaded as markup.
        assertTrue(html(teoria, R.id.bText).startsWith("<h3>"));

        pulsar(teoria, R.id.buttonEmpezar);
        siguiente(teoria, Metodos.class);
    }

    @Test
    public void informacionMuestraSuTexto() {
        ActivityInformacion informacion = abrir(ActivityInformacion.class);
        assertEquals(cadena(R.string.informacionMensaje), html(informacion, R.id.bText));
    }

    @Test
    public void metodosLlevaALasCuatroTeoriasYAAlmacenarDatos() {
        Metodos metodos = abrir(Metodos.class);
        pulsar(metodos, R.id.buttonmetodo_1);
        siguiente(metodos, ActivityTeoriaAcelerometro.class);
        pulsar(metodos, R.id.buttonmetodo_2);
        siguiente(metodos, ActivityTeoriaPendulo.class);
        pulsar(metodos, R.id.buttonmetodo_3);
        siguiente(metodos, ActivityTeoriaBotesBola.class);
        pulsar(metodos, R.id.buttonmetodo_4);
        siguiente(metodos, ActivityTeoriaCaidaLibre.class);
        pulsar(metodos, R.id.buttonAlmacenarDatos);
        siguiente(metodos, Activity_CSV.class);

        metodos.onBackPressed();
        // Back on Métodos explicitly starts the main menu.
        assertEquals(PantallaPrincipal.class.getName(), shadowOf(metodos).getNextStartedActivity().getComponent().getClassName());
    }
}
