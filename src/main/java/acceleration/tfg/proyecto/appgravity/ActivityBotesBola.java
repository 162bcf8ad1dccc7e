/*
 * Times three successive ball bounces by button taps and turns them into a ratio k, a height h2
 * and an estimate of gravity, repeating for the number of takes passed in the launching Intent.
 * Start checks the entered length, runs a five-second countdown dialog, then records a start time.
 * The three bounce buttons are shown one at a time, and each one stamps the time since the
 * previous event. After the third tap the values are computed and shown, and the user keeps or
 * discards the take. Kept takes go into parallel lists, which the results table later summarises
 * as means and deviations for gravity and k.
 */
package acceleration.tfg.proyecto.appgravity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ActivityBotesBola  extends Activity{

    /**
     * tomas is the number of takes still to record. The third-bounce button lowers it by one and
     * the discard button raises it again, so only kept takes use up the count.
     */
    int tomas, contadorTomas;


    LinearLayout datosLinear,datosLinear2,LongitudLinear,tomasLinear, menuBotones;
    LinearLayout tabla, DatosGravedad,DatosK,menu;
    EditText longitud;
    String sLongitud;
    int ILongitud;
    /**
     * Raw epoch-millisecond stamps and the intervals between them. difference1 runs from the
     * countdown's end to the first tap, difference2 from the first tap to the second, and
     * difference3 from the second tap to the third.
     */
    long lStartTime,difference1,lEndTime1,difference2, lEndTime2,difference3, lEndTime3;
    /**
     * Per-take results in seconds and metres, plus the means and deviations that mostrarDatos
     * fills in for the results table and the save button.
     */
    double difference1x,difference2x,difference3x,k,kValor,kErrorValor, h1,h2,gravedad,gravedadValor,gravedadErrorValor ;
    TextView tiempo1, tiempo2, tiempo3,textK, textH1, textH2, Textgravedad,tomasText,textNuevo,cuentaAtras,textbody;

    Button startBtn,primerBote,segundoBote,tercerbote,guardarSI,guardarNO,mostrarResultado;
    CountDownTimer temporizador;

    /**
     * Parallel lists filled only by guardarSI, which adds to all seven at once, so one index
     * refers to the same take in every list.
     */
    ArrayList<Double> Arrayd1=new ArrayList<Double>();
    ArrayList<Double> Arrayd2=new ArrayList<Double>();
    ArrayList<Double> Arrayd3=new ArrayList<Double>();
    ArrayList<Double> Arrayk=new ArrayList<Double>();
    ArrayList<Double> Arrayh1=new ArrayList<Double>();
    ArrayList<Double> Arrayh2=new ArrayList<Double>();
    ArrayList<Double> ArrayGravedad=new ArrayList<Double>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_botes_bola);

        //Recogemos el dato de cuantas tomas se van a hacer del intent anterior
        Intent intent = getIntent();
        String sTomas = intent.getStringExtra("tomas");
        // The count arrives as a string extra and is parsed here, so the launching activity must
        // always supply a numeric "tomas" value.
        tomas = Integer.parseInt(sTomas);
        contadorTomas = tomas;

        //Id de los diferentes elementos que se utilizaran, asi como la estatica una vez empieza el metodo
        datosLinear=(LinearLayout)findViewById(R.id.LinearDatos);
        datosLinear2=(LinearLayout)findViewById(R.id.LinearDato2);
        LongitudLinear = (LinearLayout)findViewById(R.id.longiudLinear);
        longitud = (EditText)findViewById(R.id.longitud);
        tomasLinear = (LinearLayout)findViewById(R.id.LinearTomas);
        menuBotones = (LinearLayout)findViewById(R.id.menu_botones);
        menu = (LinearLayout)findViewById(R.id.menu);
        textNuevo = (TextView)findViewById(R.id.textNuevo);
        mostrarResultado = (Button)findViewById(R.id.resultados);
        tabla = (LinearLayout)findViewById(R.id.tabla);
        textbody = (TextView)findViewById(R.id.textBody);
        DatosGravedad=(LinearLayout) findViewById(R.id.DatosGravedad);
        DatosK=(LinearLayout) findViewById(R.id.DatosK);
        guardarSI=(Button)findViewById(R.id.si);
        guardarNO=(Button)findViewById(R.id.no);

        //Estados iniciales de los elementos
        datosLinear.setVisibility(View.GONE);
        datosLinear2.setVisibility(View.GONE);
        menuBotones.setVisibility(View.GONE);
        menu.setVisibility(View.VISIBLE);
        LongitudLinear.setVisibility(View.VISIBLE);
        tomasLinear.setVisibility(View.VISIBLE);
        textNuevo.setVisibility(View.GONE);
        mostrarResultado.setVisibility(View.GONE);
        tabla.setVisibility(View.GONE);
        DatosGravedad.setVisibility(View.GONE);
        DatosK.setVisibility(View.GONE);
        guardarSI.setVisibility(View.GONE);
        guardarNO.setVisibility(View.GONE);
        textbody.setVisibility(View.VISIBLE);

        //Para mostrar cuantas tomas hay q realizar, a la vez que se va realizando
        tomasText = (TextView)findViewById(R.id.tomas);
        tomasText.setText("Quedan " +tomas +" tomas por realizar.");

        //Boton Start
        startBtn=(Button)findViewById(R.id.start_btn);
        // The measurement starts only if startComprobacion accepts the length; otherwise the
        // EditText shows an error and nothing else changes.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Comprobamos que los datos introducidos son validos
                boolean comprobacion = startComprobacion();
                if(comprobacion){

                    //Para dar tiempo al usuario a prepararse, creamos un dialog con cuenta atras
                    final Dialog dialog = new Dialog(ActivityBotesBola.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.diaolog_cuenta_atras);

                    //Elementos del dialog
                    cuentaAtras=(TextView)dialog.findViewById(R.id.textTitle);
                    cuentaAtras.setText("La toma de medidas empezara en 5 segundos");

                    //Cuenta atras
                    temporizador = new CountDownTimer(5000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // show() is called on every tick, but the dialog is already visible
                            // after the first one, so later calls only keep it up.
                            // setCancelable(false) stops the user from closing it before the timer
                            // finishes.
                            dialog.show();
                            dialog.setCancelable(false);
                            // Integer division truncates, so 4999 ms left shows as 4 seconds.
                            cuentaAtras.setText("La toma de medidas empezara en " + millisUntilFinished / 1000 +" segundos.");
                        }

                        @Override
                        public void onFinish() {
                            //Ocultamos dialog
                            dialog.dismiss();

                            datosLinear.setVisibility(View.VISIBLE);
                            datosLinear2.setVisibility(View.VISIBLE);
                            LongitudLinear.setVisibility(View.GONE);
                            menuBotones.setVisibility(View.VISIBLE);
                            menu.setVisibility(View.GONE);

                            // This is the reference time for difference1, so the first-bounce
                            // interval counts from the moment the dialog closes.
                            lStartTime = System.currentTimeMillis();

                            tiempo1 = (TextView)findViewById(R.id.tiempo1);
                            tiempo1.setText(R.string.primerTiempo);

                            tiempo2 = (TextView)findViewById(R.id.tiempo2);
                            tiempo2.setText(R.string.segundoTiempo);

                            tiempo3 = (TextView)findViewById(R.id.tiempo3);
                            tiempo3.setText(R.string.tercerTiempo);

                            textK = (TextView)findViewById(R.id.k);
                            textK.setText("K: ");

                            textH2 = (TextView)findViewById(R.id.h2);
                            textH2.setText("h2: ");

                            textH1 = (TextView)findViewById(R.id.h1);
                            textH1.setText("h1: ");

                            Textgravedad = (TextView)findViewById(R.id.gravedad);
                            Textgravedad.setText(R.string.gravedadtext);

                            // primerBote is assigned later in onCreate, but this code only runs
                            // after the countdown ends, by which time onCreate has finished and
                            // the field is set. Only one bounce button is ever visible, so the
                            // taps must come in order.
                            primerBote.setVisibility(View.VISIBLE);
                            segundoBote.setVisibility(View.GONE);
                            tercerbote.setVisibility(View.GONE);
                        }
                    }.start();
                }

            }
        });

        //Guardar metodo
        final Button csvBtn = (Button) findViewById(R.id.guardarCSV);
        csvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Iniciamos sharedpreferences para poder guardar los datos
                SharedPreferences prefMetodo3 = getSharedPreferences("Metodo3", Context.MODE_PRIVATE);
                SharedPreferences.Editor saveMetodo3 = prefMetodo3.edit();

                //Guardamos los datos que queremos mostrar en un futuro en la comparativa de metodos
                saveMetodo3.putString("media", String.valueOf(gravedadValor));
                saveMetodo3.putString ("error", String.valueOf(gravedadErrorValor));
                saveMetodo3.commit();

                Toast toastcsv=Toast.makeText(getApplicationContext(),R.string.csvMetodos,Toast.LENGTH_LONG);
                toastcsv.show();
            }
        });

        //Ver resultados de todo el metodo
        mostrarResultado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarDatos();
            }
        });

        //Botones del metodo
        primerBote =(Button)findViewById(R.id.primerbote);
        primerBote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lEndTime1 = System.currentTimeMillis();
                // Each stamp is measured against the previous event, not against lStartTime.
                difference1 = lEndTime1 - lStartTime;
                primerBote.setVisibility(View.GONE);
                segundoBote.setVisibility(View.VISIBLE);
                tercerbote.setVisibility(View.GONE);

            }
        });

        segundoBote =(Button)findViewById(R.id.segundobote);
        segundoBote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lEndTime2 = System.currentTimeMillis();
                // Depends on lEndTime1 from the first tap, which the button sequence guarantees
                // has already been set.
                difference2 = lEndTime2 - lEndTime1;
                primerBote.setVisibility(View.GONE);
                segundoBote.setVisibility(View.GONE);
                tercerbote.setVisibility(View.VISIBLE);
            }
        });

        tercerbote =(Button)findViewById(R.id.tercerbote);
        tercerbote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches back to the input layout and hides Start until the user answers the
                // keep or discard prompt, so a new take cannot begin while the current one is
                // undecided.
                datosLinear.setVisibility(View.VISIBLE);
                datosLinear2.setVisibility(View.VISIBLE);
                LongitudLinear.setVisibility(View.VISIBLE);
                menuBotones.setVisibility(View.GONE);
                menu.setVisibility(View.VISIBLE);
                textNuevo.setVisibility(View.VISIBLE);
                startBtn.setVisibility(View.GONE);
                textNuevo.setText("¿Desea almacenar esta nueva medida?");
                guardarSI.setVisibility(View.VISIBLE);
                guardarNO.setVisibility(View.VISIBLE);


                lEndTime3 = System.currentTimeMillis();

                difference3 = lEndTime3 - lEndTime2;

                //Cambiamos los valores de tiempo de milisegundos a segundos
                difference1x = difference1 / 1000.0;
                difference2x = difference2 / 1000.0;
                difference3x = difference3 / 1000.0;

                //Formula matematica
                k = (difference3x * difference3x) / (difference2x * difference2x);

                //Valores medidos dividios entre 100 porque estan en cm y los necesitamos en m
                h2 = k * (ILongitud/100.0);

                //Calculo de la gravedad mediante el h2 cambiando la formula para despejar la gravedad
                gravedad = (2 * h2) / ((0.5 * difference2x) * (0.5 * difference2x));

                //redondear el k y g bota a 3 decimales y el h2 a 2.
                k = (int)(k * 1000);
                k = k / 1000;

                h2 = (int)(h2 * 100);
                h2 = h2 / 100;

                gravedad = (int)(gravedad * 1000);
                gravedad = gravedad / 1000;

                //Reducimos las tomas disponibles
                tomas = tomas - 1;

                //Mostrando la informacion
                textK = (TextView)findViewById(R.id.k);
                textK.setText("K: " + k);

                textH2 = (TextView)findViewById(R.id.h2);
                textH2.setText("h2: " + h2 +" m");

                textH1 = (TextView)findViewById(R.id.h1);
                // h1 is simply the entered length converted from centimetres to metres. It does
                // not depend on the timings.
                h1 = ILongitud/100.0;
                textH1.setText("h1: " + h1 +" m");


                tomasText = (TextView)findViewById(R.id.tomas);
                tomasText.setText("Quedan " +tomas +" tomas por realizar.");

                tiempo1 = (TextView)findViewById(R.id.tiempo1);
                tiempo1.setText("Primer tiempo: "+ difference1x + " s");
                tiempo2 = (TextView)findViewById(R.id.tiempo2);
                tiempo2.setText("Segundo tiempo: "+ difference2x +" s");
                tiempo3 = (TextView)findViewById(R.id.tiempo3);
                tiempo3.setText("Tercer tiempo: "+ difference3x +" s");

                Textgravedad = (TextView) findViewById(R.id.gravedad);
                Textgravedad.setText("Gravedad: " + gravedad +" m/s\u00B2");

            }
        });

        //Botones de si o no a guardar la medicion
        guardarSI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                guardarSI.setVisibility(View.GONE);
                guardarNO.setVisibility(View.GONE);
                startBtn.setVisibility(View.VISIBLE);

                // All seven lists get one entry each on every accepted take, which keeps them the
                // same length for mostrarDatos.
                Arrayk.add(k);
                Arrayh2.add(h2);
                Arrayh1.add(h1);
                Arrayd1.add(difference1x);
                Arrayd2.add(difference2x);
                Arrayd3.add(difference3x);
                ArrayGravedad.add(gravedad);
                textNuevo.setText("Para realizar una nueva medición introduzca una nueva longitud y da a start");

                // The results button appears only after a kept take brings the count to zero, so
                // mostrarDatos always sees at least one entry. The input menu is hidden so no
                // further takes can be started.
                if(tomas == 0){
                    textNuevo.setVisibility(View.GONE);
                    menu.setVisibility(View.GONE);
                    mostrarResultado.setVisibility(View.VISIBLE);
                }
            }
        });

        guardarNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                guardarSI.setVisibility(View.GONE);
                guardarNO.setVisibility(View.GONE);
                startBtn.setVisibility(View.VISIBLE);
                // Undoes the decrement made by the third-bounce button, so a discarded take does
                // not count against the total.
                tomas = tomas + 1;
                tomasText = (TextView)findViewById(R.id.tomas);
                tomasText.setText("Quedan " +tomas +" tomas por realizar.");
                textNuevo.setText("Para realizar una nueva medición introduzca una nueva longitud y da a start");

            }
        });

    }

    /**
     * Hides the measurement screens and fills the results table, one column per list, with entries
     * separated by blank lines. It then computes the mean of gravity and k and the average
     * absolute difference of each value from that mean, truncates them to three decimals and
     * displays them.
     */
    private void mostrarDatos(){
        //Ocultar no requeridos
        datosLinear.setVisibility(View.GONE);
        datosLinear2.setVisibility(View.GONE);
        menuBotones.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);
        LongitudLinear.setVisibility(View.GONE);
        tomasLinear.setVisibility(View.GONE);
        textNuevo.setVisibility(View.GONE);
        mostrarResultado.setVisibility(View.GONE);
        //Mostrar requeridos
        tabla.setVisibility(View.VISIBLE);
        textbody.setVisibility(View.GONE);
        DatosGravedad.setVisibility(View.VISIBLE);
        DatosK.setVisibility(View.VISIBLE);

        String h1 = "";
        int i;
        for(i = 0; i < Arrayh1.size(); i++){
            h1 += Arrayh1.get(i)+" m\n\n";
        }
        TextView texth1 = (TextView)findViewById(R.id.tabla_h1_text);
        texth1.setText(h1);

        String h2 = "";
        for(i = 0; i < Arrayh2.size(); i++){
            h2 += Arrayh2.get(i)+" m\n\n";
        }
        TextView texth2 = (TextView)findViewById(R.id.tabla_h2_text);
        texth2.setText(h2);

        String k = "";
        for(i = 0; i < Arrayk.size(); i++){
            k += Arrayk.get(i)+"\n\n";
        }
        TextView textk = (TextView)findViewById(R.id.tabla_k_text);
        textk.setText(k);

        String d1 = "";
        for(i = 0; i < Arrayd1.size(); i++){
            d1 += Arrayd1.get(i)+" s\n\n";
        }
        TextView textd1 = (TextView)findViewById(R.id.tabla_d1_text);
        textd1.setText(d1);

        String d2 = "";
        for(i = 0; i < Arrayd2.size(); i++){
            d2 += Arrayd2.get(i)+" s\n\n";
        }
        TextView textd2 = (TextView)findViewById(R.id.tabla_d2_text);
        textd2.setText(d2);

        String d3 = "";
        for(i = 0; i < Arrayd3.size(); i++){
            d3 += Arrayd3.get(i)+" s\n\n";
        }
        TextView textd3 = (TextView)findViewById(R.id.tabla_d3_text);
        textd3.setText(d3);

        String g = "";
        for(i = 0; i < ArrayGravedad.size(); i++){
            g += ArrayGravedad.get(i)+" m/s\u00B2"+"\n\n";
        }
        TextView textg = (TextView)findViewById(R.id.tabla_gravedad_text);
        textg.setText(g);

        //Calculamos medias, desviacion, etc.
        int numero = ArrayGravedad.size();
        double sumador = 0;

        for(i = 0; i < ArrayGravedad.size(); i++)
            sumador = sumador + ArrayGravedad.get(i);

        gravedadValor = sumador / numero;

        double sumadorerror = 0;
        for(i = 0; i < ArrayGravedad.size(); i++)
            sumadorerror = sumadorerror + Math.abs(ArrayGravedad.get(i) - gravedadValor);

        gravedadErrorValor = sumadorerror / numero;

        //Redondeando
        gravedadValor = (int)(gravedadValor * 1000);
        gravedadValor = gravedadValor / 1000;
        gravedadErrorValor = (int)(gravedadErrorValor * 1000);
        gravedadErrorValor = gravedadErrorValor / 1000;
        TextView textgravedadmedia = (TextView) findViewById(R.id.gravedadMedia);
        textgravedadmedia.setText("Gravedad media: " + gravedadValor +" m/s\u00B2");
        TextView textgravedaderror = (TextView) findViewById(R.id.desviacionGravedad);
        textgravedaderror.setText("Desviación típica gravedad: " + gravedadErrorValor +" m/s\u00B2");

        double sumadork = 0;
        for(i = 0; i < Arrayk.size(); i++)
            sumadork = sumadork + Arrayk.get(i);

        kValor = sumadork / numero;

        double sumadorkerror = 0;
        for(i = 0; i < Arrayk.size(); i++)
            sumadorkerror = sumadorkerror + Math.abs(Arrayk.get(i) - kValor);

        kErrorValor = sumadorkerror / numero;

        kValor = (int)(kValor * 1000);
        kValor = kValor / 1000;
        kErrorValor = (int)(kErrorValor * 1000);
        kErrorValor = kErrorValor / 1000;
        TextView textkmedia = (TextView) findViewById(R.id.KMedia);
        textkmedia.setText("k media: " + kValor);
        TextView textkerror = (TextView) findViewById(R.id.desviacionK);
        textkerror.setText("Desviación típica k: " + kErrorValor);

    }

    //Comprobaciones de los datos introducidos

    private boolean startComprobacion(){

        // Stores the raw text and, if it passes the checks below, the parsed length in ILongitud,
        // which the third-bounce button later uses for h1 and h2.
        sLongitud = longitud.getText().toString();
        boolean comprobacion = true;

        // Checks run in order: an empty entry, then an entry of exactly zero, then any entry below
        // 150. Each has its own error message, and any of them makes the method return false.
        if(sLongitud.trim().isEmpty()){
            longitud.setError(getString(R.string.messagesLongitudBola));
            comprobacion = false;
        }
        else{
            // This is parsed only when the text is non-empty, so the field's input must be digits
            // for parseInt to succeed.
            ILongitud =Integer.parseInt(sLongitud);
            if(ILongitud == 0){
                longitud.setError(getString(R.string.messageslongitudDistancia));
                comprobacion = false;
            }
            else{
                if(ILongitud < 150){
                    longitud.setError(getString(R.string.messageslongitudDistanciaPequena));
                    comprobacion = false;
                }
            }
        }

        return comprobacion;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from touching this activity's views after it has
        // been destroyed.
        if (temporizador != null) {
            temporizador.cancel();
        }
    }

    //Al seleccionar la tecla atrás vuelve a la activity para cambiar de metodo
    @Override
    public void onBackPressed() {
        // Opens Metodos in place of the default back action, and finishes this activity.
        Intent intent = new Intent(ActivityBotesBola.this, Metodos.class);
        startActivity(intent);
        finish();
    }

}
