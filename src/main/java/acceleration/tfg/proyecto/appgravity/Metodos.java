package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Menu that sends five buttons to their own activities.
 */
public class Metodos extends Activity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metodos);

        //Estableciendo acceso a Metodo 1
        Button botonM1=(Button) findViewById(R.id.buttonmetodo_1);
        botonM1.setOnClickListener(this);

        //Estableciendo acceso a Metodo 2
        Button botonM2=(Button) findViewById(R.id.buttonmetodo_2);
        botonM2.setOnClickListener(this);

        //Estableciendo acceso a Metodo 3
        Button botonM3=(Button) findViewById(R.id.buttonmetodo_3);
        botonM3.setOnClickListener(this);

        //Estableciendo acceso a Metodo 4
        Button botonM4=(Button) findViewById(R.id.buttonmetodo_4);
        botonM4.setOnClickListener(this);

        //Estableciendo acceso a Metodo 5
        Button botonM5=(Button) findViewById(R.id.buttonAlmacenarDatos);
        botonM5.setOnClickListener(this);

    }
    /**
     * All five intents are built on every click, but only the one matching the view id is started.
     * Any other id starts nothing.
     */
    @Override
    public void onClick(View v) {

        //Metodo 1 -> Operativa Teoría Acelerómetro
        Intent intentM1 = new Intent(Metodos.this, ActivityTeoriaAcelerometro.class);
        //Metodo 2 -> Operativa Teoría Pendulo
        Intent intentM2 = new Intent(Metodos.this, ActivityTeoriaPendulo.class);
        //Metodo 3 -> Operativa Teoría Botes-Bola
        Intent intentM3 = new Intent(Metodos.this, ActivityTeoriaBotesBola.class);
        //Metodo 4 -> Operativa Teoría Caida Libre
        Intent intentM4 = new Intent(Metodos.this, ActivityTeoriaCaidaLibre.class);
        //Metodo 5 -> Almacenado de datos en CSV
        Intent intentM5 = new Intent(Metodos.this, Activity_CSV.class);

        switch (v.getId()) {
            case R.id.buttonmetodo_1:
                startActivity(intentM1);
                break;
            case R.id.buttonmetodo_2:
                startActivity(intentM2);
                break;
            case R.id.buttonmetodo_3:
                startActivity(intentM3);
                break;
            case R.id.buttonmetodo_4:
                startActivity(intentM4);
                break;
            case R.id.buttonAlmacenarDatos:
                startActivity(intentM5);
                break;
        }
    }


    /**
     * Back opens PantallaPrincipal as a new activity instead of going back, and finishes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Metodos.this,PantallaPrincipal.class);
        startActivity(intent);
        finish();
    }


}
