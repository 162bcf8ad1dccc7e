/*
 * Shows the bouncing-ball theory in two WebViews, then checks the number of takes typed in the
 * numero field. Only a value from 1 to 9 starts ActivityBotesBola, with that number passed on as
 * the "tomas" extra. Any other value puts an error on the field itself and starts nothing.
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

public class ActivityTeoriaBotesBola extends Activity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teoria_botes_bola);

        Button botonEmpezar = (Button) findViewById(R.id.buttonEmpezar);
        botonEmpezar.setOnClickListener(this);

        WebView webView = new WebView(this);
        webView.setVerticalScrollBarEnabled(true);

        LinearLayout lTexto = (LinearLayout)findViewById(R.id.bText);
        lTexto.addView(webView);
        // The HTML is read from a string resource and loaded with a UTF-8 charset so accented text
        // displays.
        webView.loadData(getString(R.string.TeoriaBolas1), "text/html; charset=UTF-8", null);

        WebView webView2 = new WebView(this);
        webView2.setVerticalScrollBarEnabled(true);

        LinearLayout lTexto2 = (LinearLayout)findViewById(R.id.bText2);
        lTexto2.addView(webView2);
        webView2.loadData(getString(R.string.TeoriaBolas2), "text/html; charset=UTF-8", null);
    }

    @Override
    public void onClick(View v) {
        boolean validacion=true;
        EditText et = (EditText) findViewById(R.id.numero);
        String sNumeroTomas = et.getText().toString();

        // A blank field gets the missing-number error and clears validacion, so the parse and
        // range check below are skipped.
        if (sNumeroTomas.matches("")) {
            et.setError(getString(R.string.messagesNumeroDeTomas));
            validacion=false;
        }


        if(validacion){

            int numeroTomas=Integer.parseInt(sNumeroTomas);//Convertir el inputtext en entero

            // Accepts 1 to 9 inclusive: "5" passes, while "0" or "10" get the range error.
            if (numeroTomas<=0||numeroTomas>9){
                et.setError(getString(R.string.messagesNumeroTomasLongitud));
                validacion=false;
            }
        }
        if(validacion){
            Intent intent = new Intent(this,ActivityBotesBola.class);
            // The extra holds the typed text rather than the parsed int, so the receiving screen
            // has to read it as a String.
            intent.putExtra("tomas", sNumeroTomas);
            startActivity(intent);
        }

    }
    /**
     * Back starts Metodos as a new activity and finishes this screen instead of returning to the
     * previous one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Metodos.class);
        startActivity(intent);
        finish();
    }



}
