/*
 * Shows the informacionMensaje string resource as UTF-8 HTML in a scrollable WebView created in
 * code and added to the bText layout.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class ActivityInformacion extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informacion);
		WebView webView = new WebView(this);
		webView.setVerticalScrollBarEnabled(true);

		((LinearLayout) findViewById(R.id.bText)).addView(webView);
		webView.loadData(getString(R.string.informacionMensaje), "text/html; charset=UTF-8", null);
	}

}
