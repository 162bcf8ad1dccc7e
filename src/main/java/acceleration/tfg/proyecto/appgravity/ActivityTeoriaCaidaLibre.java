/*
 * Shows the free-fall theory as two HTML resources in WebViews and, on the start button, checks
 * the typed number of takes. Only a count between 1 and 9 opens ActivityCaidaLibre, with the count
 * as the "tomas" extra. Any other input sets an error on the numero field and keeps the user on
 * this screen.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ActivityTeoriaCaidaLibre extends Activity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teoria_caida_libre);

        Button botonEmpezar = (Button) findViewById(R.id.buttonEmpezar);
        botonEmpezar.setOnClickListener(this);

        WebView webView = new WebView(this);
        webView.setVerticalScrollBarEnabled(true);

        LinearLayout lTexto = (LinearLayout)findViewById(R.id.bText);
        lTexto.addView(webView);
        // Each WebView is created in code, so the two layout containers only reserve space for the
        // text.
        webView.loadData(getString(R.string.TeoriaCaidaLibre), "text/html; charset=UTF-8", null);

        WebView webView2 = new WebView(this);
        webView2.setVerticalScrollBarEnabled(true);

        LinearLayout lTexto2 = (LinearLayout)findViewById(R.id.bText2);
        lTexto2.addView(webView2);
        webView2.loadData(getString(R.string.TeoriaCaidaLibre2), "text/html; charset=UTF-8", null);
    }

    @Override
    public void onClick(View v) {
        boolean validacion=true;
        EditText et = (EditText) findViewById(R.id.numero);
        String sNumeroTomas = et.getText().toString();

        // An empty field stops here with the missing-number message; validacion stays false, so
        // parsing never happens.
        if (sNumeroTomas.matches("")) {
            et.setError(getString(R.string.messagesNumeroDeTomas));
            validacion=false;
        }

        if(validacion){

            int numeroTomas=Integer.parseInt(sNumeroTomas);//Convertir el inputtext en entero

            // For example, "3" passes, while "0" and "12" fall outside 1 to 9 and show the range
            // message.
            if (numeroTomas<=0||numeroTomas>9){
                et.setError(getString(R.string.messagesNumeroTomasLongitud));
                validacion=false;
            }
        }
        if(validacion){
            Intent intent = new Intent(this,ActivityCaidaLibre.class);
            // The count is sent as the original string under the key "tomas".
            intent.putExtra("tomas", sNumeroTomas);
            startActivity(intent);

        }


    }
    /**
     * Back opens Metodos and finishes this activity, so this screen is not left on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Metodos.class);
        startActivity(intent);
        finish();
    }



}
