/*
 * Before each test the Parse SDK is reset and ParseObject's server field is pointed at servidor,
 * which records each object it receives in saved. The Metodo1 to Metodo4 preferences get known
 * strings, so the CSV row and the saved object can be checked value by value. The tests open
 * Activity_CSV, give it a GPS fix through the shadow LocationManager and press save, then inspect
 * the file in MedidasAppGravedad and servidor.saved; other tests cover no position, an unwritable
 * folder and no network. Objects reach servidor asynchronously, so esperarObjetos polls for them
 * and the negative cases sleep before checking that none came.
 */
package acceleration.tfg.proyecto.appgravity;

import static acceleration.tfg.proyecto.appgravity.Ayuda.abrir;
import static acceleration.tfg.proyecto.appgravity.Ayuda.pulsar;
import static acceleration.tfg.proyecto.appgravity.Ayuda.situar;
import static acceleration.tfg.proyecto.appgravity.Ayuda.texto;
import static acceleration.tfg.proyecto.appgravity.Ayuda.ultimoToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.opencsv.CSVReader;
import com.parse.Parse;
import com.parse.ParseObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import parseserver.ParseServerStandIn;

/**
 * Almacenar datos: the CSV file and the Parse object, against the Parse server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AlmacenarDatosTest {

    private ParseServerStandIn servidor;
    /**
     * The folder Activity_CSV writes into; one test blocks its path with a plain file.
     */
    private final File carpeta = new File(Environment.getExternalStorageDirectory(), "MedidasAppGravedad");

    @Before
    public void prepararParse() throws Exception {
        // Granted up front so that Activity_CSV sees the network and fine-location permissions as
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Parse keeps its set-up for the whole process, and Robolectric keeps it across tests.
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        // destroy is static, so it is invoked with a null receiver.
        destroy.invoke(null);
        servidor = new ParseServerStandIn();
        Field server = ParseObject.class.getDeclaredField("server");
        server.setAccessible(true);
        // Done before any Activity_CSV is created, so its Parse set-up finds servidor's URL
        // already in place.
        server.set(null, servidor.url());
        // Method n gets media "9.8n" and error "0.0n", for example "9.81" and "0.01" for method 1;
        // the CSV row below lists the four pairs in that order.
        for (int metodo = 1; metodo <= 4; metodo++) {
            RuntimeEnvironment.getApplication().getSharedPreferences("Metodo" + metodo, Context.MODE_PRIVATE).edit()
                    .putString("media", "9.8" + metodo).putString("error", "0.0" + metodo).commit();
        }
    }

    @After
    public void pararServidor() {
        servidor.stop();
    }

    private void esperarObjetos(int cuantos) throws InterruptedException {
        // At most 200 rounds of idling the main looper and sleeping 50 ms, about 10 s, ending
        // early once cuantos objects have arrived; the assert then fails on too few or too many.
        for (int i = 0; i < 200 && servidor.saved.size() < cuantos; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(cuantos, servidor.saved.size());
    }

    @Test
    public void conPosicionGuardaElCsvYElObjetoGravedadEnCadaVisita() throws Exception {
        Activity_CSV csv = abrir(Activity_CSV.class);
        // The 9.81 comes from the Metodo1 preference written in prepararParse.
        assertEquals("Gravedad: 9.81 m/s\u00b2", texto(csv, R.id.text_gravedad_metodo1));
        situar(40.4168, -3.7038);
        assertEquals("40.4168", texto(csv, R.id.text_latitud_rellenar));
        pulsar(csv, R.id.buttonEmpezar);

        File[] ficheros = carpeta.listFiles();
        assertEquals(1, ficheros.length);
        // No colon in the name: FAT storage refuses it.
        assertEquals(csv.date + "-" + csv.time.replace(':', '.') + ".csv", ficheros[0].getName());
        List<String[]> filas = new CSVReader(new FileReader(ficheros[0])).readAll();
        // A title row, a header row and a single data row.
        assertEquals(3, filas.size());
        assertArrayEquals(new String[]{"Datos exportados"}, filas.get(0));
        assertEquals("Latitud GPS", filas.get(1)[10]);
        // Four mean and error pairs come first. Then comes the date and time, which keeps its
        // colons, unlike the file name, and finally longitude and latitude.
        assertArrayEquals(new String[]{"9.81", "0.01", "9.82", "0.02", "9.83", "0.03", "9.84", "0.04",
                csv.date + "-" + csv.time, "-3.7038", "40.4168"}, filas.get(2));

        esperarObjetos(1);
        assertEquals("Gravedad", servidor.saved.get(0).className);
        JSONObject campos = servidor.saved.get(0).fields;
        assertEquals(12, campos.length());
        assertEquals("9.81", campos.getString("media_acelerometro"));
        assertEquals("0.04", campos.getString("error_caida_libre"));
        assertEquals("40.4168", campos.getString("latitud"));
        assertEquals(csv.time, campos.getString("time"));

        // A second visit initialises Parse again, which the SDK refuses; the save goes on.
        Activity_CSV otra = abrir(Activity_CSV.class);
        situar(41.0, -4.0);
        pulsar(otra, R.id.buttonEmpezar);
        esperarObjetos(2);
        assertEquals("41.0", servidor.saved.get(1).fields.getString("latitud"));
    }

    @Test
    public void sinPosicionNoSeGuardaNadaHastaRefrescarlaYAlSalirSeDejaElGps() throws Exception {
        ActivityController<Activity_CSV> controlador = Robolectric.buildActivity(Activity_CSV.class).setup();
        Activity_CSV csv = controlador.get();
        // No situar call yet, so the latitude still reads 0.0 and the save is refused.
        assertEquals("0.0", texto(csv, R.id.text_latitud_rellenar));
        pulsar(csv, R.id.buttonEmpezar);
        assertEquals("No permitido almacenar datos sin establecer la localizaci\u00f3n", ultimoToast());
        assertFalse(carpeta.exists());
        // The sleep gives any asynchronous save time to arrive before checking that none did.
        Thread.sleep(200);
        assertTrue(servidor.saved.isEmpty());

        // The refresh button reads the position that the GPS has found since.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(42.5);
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        pulsar(csv, R.id.buttonRefrescar);
        assertEquals("42.5", texto(csv, R.id.text_latitud_rellenar));
        // The open screen holds one GPS update listener; tearing it down through pause, stop and
        // destroy must remove it.
        assertEquals(1, gps.getLocationUpdateListeners().size());
        controlador.pause().stop().destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void siElFicheroNoSePuedeEscribirLoDiceYDejaGuardarOtraVez() throws Exception {
        assertTrue(carpeta.createNewFile());   // a file where the folder goes
        Activity_CSV csv = abrir(Activity_CSV.class);
        situar(40.4168, -3.7038);
        pulsar(csv, R.id.buttonEmpezar);
        assertEquals("No se han podido guardar los datos en el fichero CSV", ultimoToast());
        // The save button stays visible after the failure, so the user can try again.
        assertEquals(View.VISIBLE, csv.findViewById(R.id.buttonEmpezar).getVisibility());
    }

    @Test
    public void sinConexionSoloSeEscribeElFichero() throws Exception {
        // A null active network is how the screen is made to see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity_CSV csv = abrir(Activity_CSV.class);
        situar(40.4168, -3.7038);
        pulsar(csv, R.id.buttonEmpezar);
        // The file is still written when there is no connection; only the server save is skipped.
        assertEquals(1, carpeta.listFiles().length);
        assertTrue(ultimoToast().startsWith("Conexi\u00f3n a internet no establecida"));
        Thread.sleep(200);
        assertTrue(servidor.saved.isEmpty());
    }
}
