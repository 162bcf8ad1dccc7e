/*
 * Reads the names in the MedidasAppGravedad folder of external storage only once, in onCreate, so
 * files saved while this screen stays open appear only when it is created again. The tapped name
 * itself, not a path, travels as the "experimento" extra.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

/**
 * Lists the experiments that Activity_CSV saved in MedidasAppGravedad; a tap opens one in
 * ActivityExperimento.
 */
public class ActivityComparacionMetodos extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparacion_metodos);

        // list() gives null while nothing has been saved and the folder does not exist.
        String[] ficheros = new File(Environment.getExternalStorageDirectory() + "/MedidasAppGravedad").list();
        // Falling back to an empty array keeps both the adapter and the click handler working on
        // an array instead of null.
        final String[] experimentos = ficheros != null ? ficheros : new String[0];

        ListView lista = (ListView) findViewById(R.id.listaExperimentos);
        lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, experimentos));
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityComparacionMetodos.this, ActivityExperimento.class);
                // position indexes experimentos directly because the adapter shows that array in
                // its given order.
                intent.putExtra("experimento", experimentos[position]);
                startActivity(intent);
            }
        });
    }
}
