/*
 * Main menu activity whose five buttons all share one click handler. Four of them open other
 * screens of the app with explicit intents, and the fifth hands a web address to whatever app
 * handles viewing it. Back is overridden to send the user to the home screen instead of finishing
 * this activity, while Metodos returns here by starting a new instance and finishing itself.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PantallaPrincipal extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_principal);

        //Estableciendo acceso a Teoria
        Button botonTeoria=(Button) findViewById(R.id.buttonteoria);
        botonTeoria.setOnClickListener(this);
        //Estableciendo acceso a Metodos
        Button botonMetodos=(Button) findViewById(R.id.buttonmetodos);
        botonMetodos.setOnClickListener(this);
        //Estableciendo acceso a Comparación Metodos
        Button botonCM=(Button) findViewById(R.id.buttoncomparacionmetodos);
        botonCM.setOnClickListener(this);
        //Estableciendo acceso a Pagina Web
        Button botonweb=(Button) findViewById(R.id.buttonpaginaweb);
        botonweb.setOnClickListener(this);
        //Estableciendo acceso a Información
        Button botonInf=(Button) findViewById(R.id.buttonInformacion);
        botonInf.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        // Every intent is built on each click even though at most one is started; an id matching
        // no case starts nothing.
        Intent intentTeoria = new Intent(PantallaPrincipal.this, Teoria.class);
        Intent intentMetodos = new Intent(PantallaPrincipal.this, Metodos.class);
        Intent intentCM = new Intent(PantallaPrincipal.this, ActivityComparacionMetodos.class);
        Intent intentInf = new Intent(PantallaPrincipal.this, ActivityInformacion.class);

            switch (v.getId()) {
                case R.id.buttonteoria:
                    startActivity(intentTeoria);
                    break;
                case R.id.buttonmetodos:
                    startActivity(intentMetodos);
                    break;
                case R.id.buttoncomparacionmetodos:
                    startActivity(intentCM);
                    break;
                case R.id.buttonInformacion:
                    startActivity(intentInf);
                    break;

                case R.id.buttonpaginaweb:

                    String url = "http://webpage.example/";
                    // ACTION_VIEW with an http URI is resolved by the system, normally to a
                    // browser; if no app can handle it, startActivity throws
                    // ActivityNotFoundException, which is not caught here.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    break;

            }

        }

    @Override
    public void onBackPressed() {

        // Launching the home category in a new task moves the user to the launcher while leaving
        // this activity alive underneath, so the app cannot be left through this screen by going
        // back into an empty stack.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
            }


}
