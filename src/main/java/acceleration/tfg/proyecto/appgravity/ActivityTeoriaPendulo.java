/*
 * Presents the pendulum theory in six parts. Each TeoriaPendulo string resource is loaded as HTML
 * into its own WebView, which is created in code and added to the matching bText container. The
 * start button opens ActivityPendulo with no extras, and back goes to Metodos.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActivityTeoriaPendulo extends Activity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teoria_pendulo);

        Button botonEmpezar = (Button) findViewById(R.id.buttonEmpezar);
        // The activity is the listener for this single button, so onClick does not need to check
        // which view was tapped.
        botonEmpezar.setOnClickListener(this);

        WebView webView = new WebView(this);
        webView.setVerticalScrollBarEnabled(true);

        LinearLayout lTexto = (LinearLayout)findViewById(R.id.bText);
        lTexto.addView(webView);
        // loadData takes the HTML string directly; the UTF-8 charset in the MIME type keeps
        // accented characters intact.
        webView.loadData(getString(R.string.TeoriaPendulo1), "text/html; charset=UTF-8", null);

        //Parte 2

        WebView webView2 = new WebView(this);
        webView2.setVerticalScrollBarEnabled(true);

        // Each part needs a fresh WebView, because a view can have only one parent and adding the
        // same one to a second container would throw.
        LinearLayout lTexto2 = (LinearLayout)findViewById(R.id.bText2);
        lTexto2.addView(webView2);
        webView2.loadData(getString(R.string.TeoriaPendulo2), "text/html; charset=UTF-8", null);

        //Parte 3

        WebView webView3 = new WebView(this);
        webView3.setVerticalScrollBarEnabled(true);

        LinearLayout lTexto3 = (LinearLayout)findViewById(R.id.bText3);
        lTexto3.addView(webView3);
        webView3.loadData(getString(R.string.TeoriaPendulo3), "text/html; charset=UTF-8", null);

        //Parte 4

        WebView webView4 = new WebView(this);
        webView4.setVerticalScrollBarEnabled(true);

        LinearLayout lTexto4 = (LinearLayout)findViewById(R.id.bText4);
        lTexto4.addView(webView4);
        // The pairing of resource number and container id sets which text appears where, so the
        // two must be kept in step.
        webView4.loadData(getString(R.string.TeoriaPendulo4), "text/html; charset=UTF-8", null);

        //Parte 5

        WebView webView5 = new WebView(this);
        webView5.setVerticalScrollBarEnabled(true);

        LinearLayout lTexto5 = (LinearLayout)findViewById(R.id.bText5);
        lTexto5.addView(webView5);
        webView5.loadData(getString(R.string.TeoriaPendulo5), "text/html; charset=UTF-8", null);

        //Parte 6

        WebView webView6 = new WebView(this);
        webView6.setVerticalScrollBarEnabled(true);

        LinearLayout lTexto6 = (LinearLayout)findViewById(R.id.bText6);
        lTexto6.addView(webView6);
        // The sixth and last part completes the theory shown above the start button.
        webView6.loadData(getString(R.string.TeoriaPendulo6), "text/html; charset=UTF-8", null);
    }

    @Override
    public void onClick(View v) {

        // Unlike the ball and free-fall screens, no take count is asked for or passed along here.
        Intent intent = new Intent(this,ActivityPendulo.class);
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
