/*
 * Theory screen that builds three WebViews in code, appends each to its own LinearLayout from the
 * layout and fills it with an HTML string resource. Its single button opens Metodos without
 * finishing this activity, so back from there would return here.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class Teoria extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teoria);
        //Estableciendo acceso a Metodos

        Button botonEmpezar=(Button) findViewById(R.id.buttonEmpezar);
        botonEmpezar.setOnClickListener(this);

        //Importando información
        WebView view = new WebView(this);
        // The views are created in code rather than declared in the layout, so this scroll setting
        // and the addView below are their only configuration.
        view.setVerticalScrollBarEnabled(true);
        LinearLayout linear = (LinearLayout) findViewById(R.id.bText);
        linear.addView(view);
        // With a null encoding the data is not treated as base64; the charset given in the MIME
        // type makes accented characters in the resource display correctly.
        view.loadData(getString(R.string.teoria1), "text/html; charset=UTF-8", null);
        //Importando información 2
        WebView view2 = new WebView(this);
        view2.setVerticalScrollBarEnabled(true);
        LinearLayout linear2 = (LinearLayout) findViewById(R.id.bText2);
        linear2.addView(view2);
        view2.loadData(getString(R.string.teoria2), "text/html; charset=UTF-8", null);
        //Importando información 3
        WebView view3 = new WebView(this);
        view3.setVerticalScrollBarEnabled(true);
        LinearLayout linear3 = (LinearLayout) findViewById(R.id.bText3);
        linear3.addView(view3);
        view3.loadData(getString(R.string.teoria3), "text/html; charset=UTF-8", null);

    }

    @Override
    public void onClick(View v) {
        // Only one button is registered, so every click here opens Metodos without checking v.
        Intent intent = new Intent(Teoria.this, Metodos.class);
        startActivity(intent);

    }

}
