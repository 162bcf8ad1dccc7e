/*
 * Shows the accelerometer method's theory as two HTML string resources, each in a WebView built in
 * code and added to a layout container, and opens ActivityAcelerometro when the start button is
 * tapped.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActivityTeoriaAcelerometro extends Activity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teoria_acelerometro);


        Button botonEmpezar = (Button) findViewById(R.id.buttonEmpezar);
        // The activity itself is the click listener, so onClick has only this button to serve and
        // does not check the view.
        botonEmpezar.setOnClickListener(this);

        WebView webView = new WebView(this);
        webView.setVerticalScrollBarEnabled(true);

        LinearLayout lTexto = (LinearLayout)findViewById(R.id.bText);
        lTexto.addView(webView);
        // The HTML text comes straight from a string resource; the UTF-8 charset in the MIME type
        // keeps accented text readable, and a null encoding means the data is not base64.
        webView.loadData(getString(R.string.TeoriaAcelerometro1), "text/html; charset=UTF-8", null);

        WebView webView2 = new WebView(this);
        webView2.setVerticalScrollBarEnabled(true);

        LinearLayout lTexto2 = (LinearLayout)findViewById(R.id.bText2);
        lTexto2.addView(webView2);
        // The second part follows the same steps into its own container, bText2.
        webView2.loadData(getString(R.string.TeoriaAcelerometro2), "text/html; charset=UTF-8", null);

    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(this,ActivityAcelerometro.class);
        startActivity(intent);

    }
    /**
     * Back opens Metodos as a new activity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Metodos.class);
        startActivity(intent);
        finish();
    }



}
