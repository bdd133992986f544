/*
 * Runs one cycling-race session as an Android activity: the player taps the left and right pedal
 * buttons in turn, and a self-reposting handler tick advances the background through numbered race
 * images at a pace set by those taps. The per-frame optimal intervals come from a pedaladas.xml
 * asset. Each tap is compared with the current optimal interval, which changes the tick delay and
 * a stamina value; low stamina, or an obstacle power-up left unpressed, stops the race behind a
 * countdown. Fixed stage frames stop the race for a summary screen, and the last image leads to
 * the finish, where a score is computed. Start, score and cancel messages go to a match server on
 * background tasks, and later race images are downloaded on another task.
 */
package com.velrito.medialabs;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as the click listener for every button and the help overlay, so all taps go through
 * onClick. All timing runs on the one main-thread handler.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	
	//Variable gestion Soundpool
	private SoundManager soundManager;
	
	//Imagenes de fondo de carrera.
	private ImageView bgCarrera_1,bgCarrera_2;
	/**
	 * First image index handed to the download task as primeraImg, taken from the current stage's
	 * end frame when a stage summary is closed.
	 */
	private int imgDescargar;
	/**
	 * Last image index handed to the download task as ultimaImg: 600 for the first download, then
	 * the num_img_carrera resource.
	 */
	private int numImgFinalEtapa;
	/**
	 * Sum of the absolute optimal intervals in seconds, as read from the XML, compared with whole
	 * seconds in CalculaPuntuacionFinal.
	 */
	private double nTiempoRecomendadoCarrera;
	/**
	 * Recommended time in milliseconds for the current stage, built up one frame at a time in
	 * AvanzaImagen and reset to 0 by MuestraDatosFinEtapa.
	 */
	private double nTiempoRecomendadoEtapa;
	
	//variables de gestion de layouts varios
	private RelativeLayout LayoutPedales,LayoutResumenEtapa;
	private FrameLayout LayoutPrincipal;
	
	//variables de gestion de los objetos de la interfaz de usuario
	private TextView txtPuntuacion;
	private TextView textoInfo,txtTiempoIdoneoFase,txtTiempoDiferencia;
	protected ImageView punteroInstamina;
	private RelativeLayout capaAyuda;
	private RelativeLayout frameContaCompeticion,layerCuentaAtras;
	private ImageButton botonAyuda,btPulsaIzq, btPulsaDer, btnSalir, btnContinuarCarrera,btnPulsadorUps;
	/**
	 * Horizontal travel in pixels for the stamina pointer. It stays 120 until the progress layout
	 * has been measured in onCreate.
	 */
	int numDesplazMapa=120;
	
	private ImageView IconoAlerta;
	private TextView MensajeAlerta,txtPowerUpOK;
	
	private Context contexto;

	//variables de gestion de Animaciones  y la barra de progreso
	private ImageView imgPedal,imgProgreso,imgCorazon,imgBici;
	
	private Chronometer mChronometer,mChronoFaseActual;

	/**
	 * Frame numbers at which power-ups appear, kept in descending order so the next one is always
	 * the last element. MuestraPowerups removes entries from this list and arrTipoPowerups at the
	 * same index.
	 */
	private List<Integer> arrFramePowerups;
	/**
	 * Power-up type for each entry of arrFramePowerups, at the same index: 1 to 3 refill stamina
	 * when pressed, 4 and 5 are obstacles that punish if left unpressed.
	 */
	private List<Integer> arrTipoPowerups;
	/**
	 * Stage end frames, filled from stage 3 down to stage 0 so that the next stage sits at the end
	 * of the list. AvanzaImagen treats the last element minus 1 as the frame that ends the current
	 * stage.
	 */
	private List<Integer> arrFrameEtapas;
	/**
	 * Frame at which each stage's message appears, parallel to arrFrameEtapas and arrInfoEtapas.
	 */
	private List<Integer> arrComienzoSubidas;
	private List<String> arrInfoEtapas;
	/**
	 * Optimal interval between pedal taps for each race frame, as text in seconds, e.g. "0.5"; a
	 * negative value marks a downhill frame.
	 */
	private List<String> arrPedalOptimo;
	
	private int maxComparacionIncl;
	/**
	 * Index of the next race image. It starts at 1 and is also read as a 1-based position into
	 * arrPedalOptimo, so the optimal interval for a tap is element contaPedaladas - 1.
	 */
	private int contaPedaladas = 1;
	private int contInclinaciones = 0;
	/**
	 * Tick counters that space out the "slower" and "faster" hints; they start at 10 so the first
	 * hint can show at once, because a hint shows only when its counter is above 7.
	 */
	private int nDelayMsgLento = 10;
	private int nDelayMsgRapido = 10;
	private long timeEtapaActual;
	/**
	 * Chronometer offsets saved on pause as base minus now, a negative elapsed time; resuming sets
	 * the base to now plus this value so the display carries on. Example: paused at 0:30, the
	 * offset is -30000, and the new base puts the display back at 0:30.
	 */
	private long timeWhenStopped,timeStoppedFaseActual;
	
	private String directorioCarrera = "";
	private String nombreEtapa = "";
	
	/**
	 * Score bounds: the score starts at puntosInicio, and CalculaPuntuacionFinal clamps it to the
	 * range from puntosInicio to puntosMaximos.
	 */
	static final int puntosInicio = 10;
	static final int puntosMaximos = 72;
	/**
	 * Countdown length in seconds, restored by each accepted pedal tap.
	 */
	static final int segCuentaAtras = 5;
	
	/**
	 * Running score. Power-ups add 0.85 or remove 0.55 during the race, and the finish adds the
	 * time and stage bonuses.
	 */
	private double puntuacionFinal;
	private double puntosBonusEtapa = 0.0;
	/**
	 * prueba turns on automatic play and keeps PararCarrera from stopping the race. bParado stops
	 * frame advance until a pedal tap. bPedalCorrectoPulsado records whether the last tap
	 * alternated pedals.
	 */
	private boolean prueba = false,bPowerupObtenido = false,bParado = true,bPedalCorrectoPulsado;
	private int contaprueba = 0;
	
	/**
	 * Type of the power-up most recently shown, read when the player presses it and when its
	 * display time runs out.
	 */
	private int powerUpMostrado;
	
	//Variables para la gestion de pedalada optima
	private int nInercia;
	/**
	 * Delay in milliseconds between race ticks, so a smaller value moves the images faster. It
	 * never drops below 20 after a tap, and a stop resets it to the velocidad_pedalada resource.
	 */
	private int tiempoEntrePedalada;
	/**
	 * Tolerance in milliseconds on each side of the optimal interval; the resource value is in
	 * seconds and is multiplied by 1000 in onCreate.
	 */
	private double margenPedaladas = 0.0;
	private double instaminaActual;
	private double pedaladaOptimaAct;
	private double instaminaMaxima;
	private double instaminaMinima;
	/**
	 * Stamina value at the previous pointer animation, used as the animation's start position.
	 */
	private double instaminaAnterior = 0.0;
	private int inclinacionMaxima;
	private double incrementoInstamina;
	private int nEtapaActual;
	/**
	 * Id of the last pedal button tapped. Starting at -1 lets either pedal count for the first
	 * tap.
	 */
	private int ncuentaAtras,ultimoPulsado = -1;
	
	//variables para digerir la carrera
	private double tiempoEntrePulsaciones = 0.0,milimsUltimaPulsacion = 0.0;
	/**
	 * Tick change per adjustment, recomputed on every tap as (1000 - optimal ms) * 0.08. Example:
	 * an optimal 500 ms gives 40 ms.
	 */
	private int	numIncPedalada = 20;
	private String directorioImgs;
	private String nombreImagAct;
	/**
	 * Set once the last image has been passed; it ends the advance and stamina ticks and changes
	 * how the exit button behaves.
	 */
	private boolean bMeta = false;
	private boolean bFlagPararEnEtapa = true;
	
	private DescargaFicherosAsincrona tareaDescarga;
	
	/**
	 * Static context set in onCreate and read by the download task's field initializers.
	 */
	static Context context;
	
	Handler handler = new Handler();
	
	
	
	private String mMatchId;
	private String mFriendId;
	
	/**
	 * Reports the final score for the match: it sends a PUT to the match endpoint with action
	 * score. Any failure is only printed and the result is always null.
	 */
	public class ScoreGameTask extends AsyncTask<String, Void, Void> {
		
		String mScore;
		String mMatchId;
		GOPlayCoreHttp coreHttp;
		
		public ScoreGameTask(String score, String matchId) {
			mScore = score;
			mMatchId = matchId;
			// The HTTP client comes from the activity's contexto, which onCreate sets before any
			// task is built.
			coreHttp = GOPlayCoreHttp.getInstance(contexto);
		}
		
		@Override
		protected Void doInBackground(String... params) {
			
			JSONObject postObj = new JSONObject();
			try {
				postObj.put("action", "score");
				postObj.put("match", mMatchId);
				postObj.put("score", mScore);
				
				coreHttp.request("PUT", GOPlayCoreHttp.MATCH, postObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Tells the server that the match is cancelled and then closes the activity from
	 * onPostExecute, so the screen stays open until the request returns or fails.
	 */
	public class CancelGameTask extends AsyncTask<Void, Void, Void> {
		
		String mMatchId;
		GOPlayCoreHttp coreHttp;
		
		public CancelGameTask(String matchId) {
			mMatchId = matchId;
			coreHttp = GOPlayCoreHttp.getInstance(contexto);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			JSONObject postObj = new JSONObject();
			try {
				postObj.put("action", "cancel");
				postObj.put("match", mMatchId);
				
				coreHttp.request("PUT", GOPlayCoreHttp.MATCH, postObj);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);

			// Runs on the main thread after the request, whether or not it succeeded, because both
			// exceptions are caught in doInBackground.
			finish();
		}
	}
	

	/**
	 * Tells the server that play has started for the match and the friend id from the launching
	 * intent. Errors are printed only, so the race starts either way.
	 */
	public class InitGameTask extends AsyncTask<Void, Void, Void> {
		String mMatchId;
		String mFriendId;
		GOPlayCoreHttp coreHttp;
		
		public InitGameTask(String matchId, String friendId) {
			mMatchId = matchId;
			mFriendId = friendId;
			coreHttp = GOPlayCoreHttp.getInstance(contexto);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			JSONObject postObj = new JSONObject();
			try {
				postObj.put("action", "play");
				postObj.put("match", mMatchId);
				postObj.put("player", mFriendId);
				
				coreHttp.request("PUT", GOPlayCoreHttp.MATCH, postObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	//Esto es para probar los botones y que avance la barra sola.
	private Runnable mPruebaPulsarbotones = new Runnable() {
		// Automatic play: it taps left and right in turn every 100 ms, up to 2000 taps, and stops
		// reposting once contaPedaladas reaches the number of frames. Each performClick goes
		// through onClick like a real tap.
		public void run() {
			if (contaprueba < 2000){
				contaprueba++;
				int aux = contaprueba % 2;
				if (contaPedaladas<arrPedalOptimo.size()){
					if(aux == 0){
						btPulsaIzq.performClick();
					} else {
						btPulsaDer.performClick();
					}
					handler.postDelayed(this, 100);
				}
			}
		}
	};
	
	/**
	 * Handles the exit confirmation. Yes cancels the match; No resumes the clocks from their saved
	 * offsets and re-enables input, but only if the stage summary is not showing, because there
	 * the continue button does the resuming.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE: //Si
				if (!bMeta){
					//si salimos durante la carrera queda 0 puntos
					puntuacionFinal=0;
				} 
				// Leaving before the finish sets the score to 0. The cancel task then closes the
				// activity; it runs beside the stage download, not queued behind it.
				Log.v("MainActivity", "La partida se ha cancelado: cancelGame ");
				new CancelGameTask(mMatchId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				//Cancelar Juego
				break;
	
			case DialogInterface.BUTTON_NEGATIVE: //No
				if (LayoutResumenEtapa.getVisibility() != View.VISIBLE){
					//Continuar Carrera
					mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
					mChronometer.start();
					mChronoFaseActual.setBase(SystemClock.elapsedRealtime() + timeStoppedFaseActual);
					mChronoFaseActual.start();					
					ReanudarCarrera(instaminaActual);					
				}
				break;
			}
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytour_main);
        
        // Extras may be missing; the match and friend ids then stay null and are still sent to the
        // server as they are.
        Bundle b = getIntent().getExtras();

        if (b != null) {
        	mMatchId = b.getString("matchId");
        	mFriendId = b.getString("friendId");
        }
        

        contexto = this;
       
        LinearLayout capaprogreso = (LinearLayout) findViewById(R.id.capaprogreso);
        LayoutPrincipal = (FrameLayout) findViewById(R.id.contenedor);
		LayoutPedales = (RelativeLayout) findViewById(R.id.framePedales);
		 
		LayoutResumenEtapa = (RelativeLayout) findViewById(R.id.frameResumenFinEtapa);
		frameContaCompeticion = (RelativeLayout) findViewById(R.id.frameContaCompeticion);
		layerCuentaAtras = (RelativeLayout) findViewById(R.id.layerCuentaAtras);
		capaAyuda = (RelativeLayout) findViewById(R.id.layerAyuda);
		capaAyuda.setVisibility(View.GONE);
		
		IconoAlerta = (ImageView) findViewById(R.id.imageCirculo);
		MensajeAlerta = (TextView) findViewById(R.id.txtMensajeAlerta);
		       
		txtTiempoIdoneoFase = (TextView) findViewById(R.id.txtTiempoIdoneoFase);
		txtTiempoDiferencia = (TextView) findViewById(R.id.txtTiempoDiferencia);
		        
        // These resources are parsed as numbers, so a non-numeric value throws here and ends
        // onCreate.
        tiempoEntrePedalada = Integer.parseInt(getResources().getString(R.string.velocidad_pedalada));
        margenPedaladas = Double.parseDouble(getResources().getString(R.string.margen_pedaladas))*1000;
        instaminaActual = Double.parseDouble(getResources().getString(R.string.instamina));
        incrementoInstamina = Double.parseDouble(getResources().getString(R.string.incremento_instamina));
        instaminaMinima = Double.parseDouble(getResources().getString(R.string.minimoinstamina));
        instaminaMaxima = Double.parseDouble(getResources().getString(R.string.maximoinstamina));
    
        //instancio los componentes de la interfaz de usuario
		btnSalir = (ImageButton) findViewById(R.id.btnSalir);
		
		textoInfo = (TextView) findViewById(R.id.txtIntro);
        txtPuntuacion = (TextView) findViewById(R.id.txtPuntuacion);
        txtPuntuacion.setVisibility(View.GONE);
        btPulsaIzq = (ImageButton) findViewById(R.id.btnPulsadorIzq);
        btPulsaDer = (ImageButton) findViewById(R.id.btnPulsadorDer);
        imgPedal = (ImageView) findViewById(R.id.imgPedal);
        btnContinuarCarrera = (ImageButton) findViewById(R.id.btnContinuarCarrera);
        btnPulsadorUps = (ImageButton) findViewById(R.id.btnPulsadorUps);
        txtPowerUpOK = (TextView) findViewById(R.id.txtPowerup);

        //enlazo los botones a su acción.
        btnSalir.setOnClickListener(this);
        btPulsaIzq.setOnClickListener(this);
        btPulsaDer.setOnClickListener(this);
        btnPulsadorUps.setOnClickListener(this);
        btnContinuarCarrera.setOnClickListener(this); 
        capaAyuda.setOnClickListener(this);
        
        
        //instancias de las imagenes de fondo para poder desvanecer al cambio
        bgCarrera_1 = (ImageView) findViewById(R.id.bgCarrera_1);
        bgCarrera_2 = (ImageView) findViewById(R.id.bgCarrera_2);
        bgCarrera_1.setVisibility(View.GONE);
        bgCarrera_2.setVisibility(View.GONE);
        
        //imagen de la bici
        imgBici = (ImageView) findViewById(R.id.bicicleta);
        imgProgreso = (ImageView) findViewById(R.id.barraprogreso);
        imgCorazon = (ImageView) findViewById(R.id.corazon);
        punteroInstamina = (ImageView) findViewById(R.id.punteroinstamina);
        
        ncuentaAtras = segCuentaAtras; //tiempo en segundos que dura la cuenta atras
        
        nInercia=0;
        nEtapaActual = 1;
        puntuacionFinal = puntosInicio;
        maxComparacionIncl = Integer.parseInt(getResources().getString(R.string.max_compara_inclinacion));
        directorioCarrera=getResources().getString(R.string.dir_carrera);
        directorioImgs = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + getResources().getString(R.string.dir_carrera);
        
        //enlazo el boton de ayuda
        botonAyuda = (ImageButton) findViewById(R.id.btnInfo);
        botonAyuda.setOnClickListener(this);
        
        //visibilidad de las pantallas iniciales
        LayoutResumenEtapa.setVisibility(View.GONE);
        
        //botones desactivados al principio;
        btPulsaIzq.setEnabled(false);
        btPulsaDer.setEnabled(false);
        btnSalir.setEnabled(false);
        botonAyuda.setEnabled(false);
        
		btnPulsadorUps.setVisibility(View.GONE);
		txtPowerUpOK.setVisibility(View.GONE);
		//Cargar xml de pedaladas
		arrPedalOptimo = getXmlAssets(directorioCarrera+"/pedaladas.xml");
        timeWhenStopped = 0;
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        mChronometer.setFormat("%s");
        // Base set to now with an offset of 0, so when the countdown later starts the clocks with
        // offset 0 they begin at 0:00.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.stop();
        
        timeStoppedFaseActual=0;
        mChronoFaseActual = (Chronometer) findViewById(R.id.chronoFaseActual);
        mChronoFaseActual.setFormat("%s");
        mChronoFaseActual.setBase(SystemClock.elapsedRealtime());
        mChronoFaseActual.stop();
        
        txtTiempoIdoneoFase.setVisibility(View.INVISIBLE);
        
        MainActivity.context = this;
		
        textoInfo.setText("");
        
        soundManager = new SoundManager(MainActivity.context);
        
        SetPowerUps(arrPedalOptimo.size());
        SetArrInfoEtapas(arrPedalOptimo.size());
        
	    // Shows image 1 and adds its optimal time to the stage's recommended time before any tap.
	    AvanzaImagen(contaPedaladas);
        
        //para obtener el ancho del layout de progreso.
        capaprogreso.post(new Runnable(){
            public void run(){
                numDesplazMapa=capaprogreso.getWidth()-20;
                if (numDesplazMapa>250) numDesplazMapa=numDesplazMapa-70;
            }
        });
        
        nTiempoRecomendadoCarrera = ObtenerTotalCarrera();
           
    	soundManager.playSound(SoundManager.SOUNDPOOLSND_COUNT);
    	
    	// Shows 5, 4, 3, 2, 1 a second apart and then enables input and starts both clocks.
    	CuentaAtrasInicio();
		    	
        // The advance tick starts now, but bParado is true until the first tap, so early ticks
        // only refill stamina.
        handler.postDelayed(runAvanzaCarrera, tiempoEntrePedalada); 
        // First heartbeat after stamina * 8000 ms; later beats repost at stamina * 800 ms.
        handler.postDelayed(runLatido,(int) (instaminaActual  * 8000));
        handler.postDelayed(runBarraInstamina,6000);
        
        Log.v("MainActivity", "Comienza la Carrera: initGame ");
        
		new InitGameTask(mMatchId, mFriendId).execute();
		
        // SetArrInfoEtapas always adds four stage entries, so this first download of images up to
        // 600 always starts.
        if (arrFrameEtapas.size()>=3){
        	numImgFinalEtapa = 600;
        	CargaSiguienteEtapa();
        }
    }
	
	@Override
	public void onClick(View v) {
		// Comprobamos cual es el boton pulsado
		bPedalCorrectoPulsado=false;
		switch (v.getId()) {
		
		
		case R.id.btnInfo:
			// Saves the elapsed time as a negative offset before stopping, so closing the help
			// overlay can resume from the same time.
			timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
			mChronometer.stop();
			timeStoppedFaseActual = mChronoFaseActual.getBase() - SystemClock.elapsedRealtime();
			mChronoFaseActual.stop();
			capaAyuda.setVisibility(View.VISIBLE);
			PararCarrera("pausa");

			soundManager.playSound(SoundManager.SOUNDPOOLSND_MENU_BTN);
			
			break;
		case R.id.btnSalir:
			// Comienza pantalla de salida, UI...
			soundManager.playSound(SoundManager.SOUNDPOOLSND_MENU_BTN);
			// With automatic play on, the exit button starts the auto-tapper instead of asking to
			// leave.
			if (prueba){
				//JUEGO AUTOMATICO
				handler.postDelayed(mPruebaPulsarbotones, 40);
				
			} else {
				//para todo y espera
				timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
				mChronometer.stop();
				timeStoppedFaseActual = mChronoFaseActual.getBase() - SystemClock.elapsedRealtime();
				mChronoFaseActual.stop();
				PararCarrera("pausa");
				
				// Before the finish the player must confirm; after the finish the match is
				// cancelled and the activity closes at once.
				if (!bMeta){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("¿Desea salir de la carrera actual?")
						.setPositiveButton("Si", dialogClickListener)
					    .setNegativeButton("No", dialogClickListener).show();
				} else {
					Log.v("InicioActivity", "SALIDA DEL JUEGO: exitGame");
					// Uses the default AsyncTask executor, unlike the dialog path, which uses the
					// thread pool.
					new CancelGameTask(mMatchId).execute();
				}
			}
			
			break;

		case R.id.layerAyuda:
			//Volver desde capa de ayuda
			capaAyuda.setVisibility(View.GONE);
			if (LayoutResumenEtapa.getVisibility() != View.VISIBLE){
				//Continuar Carrera
				mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
				mChronometer.start();
				mChronoFaseActual.setBase(SystemClock.elapsedRealtime() + timeStoppedFaseActual);
				mChronoFaseActual.start();
				
				ReanudarCarrera(instaminaActual);
			}		
			break;

		case R.id.btnPulsadorIzq:
			// Tapping the same pedal twice in a row is ignored: no sound, no pace change and no
			// countdown reset.
			if (ultimoPulsado != R.id.btnPulsadorIzq){
				bPedalCorrectoPulsado=true;
				ultimoPulsado = R.id.btnPulsadorIzq;
				
				btPulsaIzq.setBackgroundResource(R.drawable.select_pulsador);
				btPulsaDer.setBackgroundResource(R.drawable.select_pulsador_sig);
				// Swapping the background to the matching frame animation and starting it plays
				// one pedal stroke.
				imgPedal.setBackgroundResource(R.drawable.pedalizquierdo);
				AnimationDrawable frameAnimation = (AnimationDrawable) imgPedal
						.getBackground();
				frameAnimation.start();

			}

			break;

		case R.id.btnPulsadorDer:
			if (ultimoPulsado != R.id.btnPulsadorDer){
				bPedalCorrectoPulsado=true;
				ultimoPulsado = R.id.btnPulsadorDer;
				
				btPulsaIzq.setBackgroundResource(R.drawable.select_pulsador_sig);
				btPulsaDer.setBackgroundResource(R.drawable.select_pulsador);
				imgPedal.setBackgroundResource(R.drawable.pedalderecho);
				AnimationDrawable frameAnimation = (AnimationDrawable) imgPedal
						.getBackground();
				frameAnimation.start();

			}
			break;
		
		case R.id.btnPulsadorUps:
			soundManager.playSound(SoundManager.SOUNDPOOLSND_POWERUP);
			PushPowerUp();
			btnPulsadorUps.setVisibility(View.GONE);
			break;

		case R.id.btnContinuarCarrera:
			//Continuar Carrera aumentando el contador de etapas al pulsar el boton
			soundManager.playSound(SoundManager.SOUNDPOOLSND_MENU_BTN);
			// The stage counter picks the next pantalla_info drawable; getIdentifier returns 0
			// when no drawable has that name.
			nEtapaActual = nEtapaActual + 1;
			//Obtener la referencia del recurso
			RelativeLayout LayoutPerfilEtapa;
			LayoutPerfilEtapa = (RelativeLayout) findViewById(R.id.pantallainfo);
			
			int idRecurso = getResources().getIdentifier("pantalla_info"+nEtapaActual, "drawable", getPackageName());

			Resources res = getResources();
			
			Drawable drawable = res.getDrawable(idRecurso);
			
			LayoutPerfilEtapa.setBackground(drawable);				
			
			mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
			mChronometer.start();
			
			// The stage clock restarts from zero while the race clock resumes from its saved
			// offset.
			mChronoFaseActual.setBase(SystemClock.elapsedRealtime());
			mChronoFaseActual.start();
			
			// Stamina is reset to the starting resource value for each new stage.
			ReanudarCarrera(Double.parseDouble(getResources().getString(R.string.instamina)));
			
			//Layout resumen al centro fuera y contador up a ahora!
			LayoutResumenEtapa.setVisibility(View.GONE);
			frameContaCompeticion.setVisibility(View.VISIBLE);

			// The next download starts from the current stage end frame and runs up to the full
			// image count; CargaSiguienteEtapa skips it when only one stage entry is left.
			if (arrFrameEtapas.size()>=1){
				imgDescargar = arrFrameEtapas.get(arrFrameEtapas.size()-1);
				
				numImgFinalEtapa = Integer.parseInt(getResources().getString(R.string.num_img_carrera));
				CargaSiguienteEtapa();
			}
			break;

		default:
			break;
		}// fin del swith
		// Only an alternating tap gets here: it wakes the bike, clears the idle count, loads the
		// optimal interval for the current frame in ms, adjusts pace and stamina, and restores the
		// countdown length.
		if (bPedalCorrectoPulsado){
			soundManager.playSound(SoundManager.SOUNDPOOLSND_BTN_PEDAL);
			bParado=false;
			nInercia=0;
			// On the last frame the previous optimal interval is kept, because there is no further
			// entry to read.
			if (contaPedaladas<arrPedalOptimo.size()){
				pedaladaOptimaAct = Double.parseDouble(arrPedalOptimo.get(contaPedaladas -1))*1000;
			}
			CalculaIntervaloPulsacion();
			ncuentaAtras = segCuentaAtras;
		}
	}
	/**
	 * Compares the gap since the last tap with the optimal interval plus or minus the margin.
	 * Downhill frames, with a negative optimum, speed up the tick and slowly refill stamina. A
	 * slow tap refills stamina four increments and slows the tick if it is still near the optimum.
	 * A fast tap costs one increment of stamina and speeds up the tick. A tap within the band
	 * speeds it up by a third step. The first tap measures from 0, so its gap is the whole epoch
	 * time and it counts as slow.
	 */
	protected boolean CalculaIntervaloPulsacion(){
		
		//Calculo el intervalo entre pulsaciones.
		double milimsPulsacion = System.currentTimeMillis();
		
		// Example: an optimum of 300 ms gives a step of 56 ms, and a downhill -200 ms gives 96 ms.
		numIncPedalada = (int) (((1000 - pedaladaOptimaAct) * 0.08));
		
		tiempoEntrePulsaciones = milimsPulsacion - milimsUltimaPulsacion;
		
		milimsUltimaPulsacion = milimsPulsacion;

		Log.v("Intervalo ", "tiempoEntrePulsaciones:"
				+ tiempoEntrePulsaciones + " --pedaladaOptimaActy margen: "
				+ (pedaladaOptimaAct
						+ margenPedaladas));

		if (pedaladaOptimaAct<0){
			//es cuesta abajo
			if (instaminaActual < instaminaMaxima){
				//voy dejando que la instamina suba.
				instaminaActual = instaminaActual + (incrementoInstamina / 6);
			} 
			if (tiempoEntrePedalada>20){
				tiempoEntrePedalada=tiempoEntrePedalada-numIncPedalada;
			}
		} else if (tiempoEntrePulsaciones > pedaladaOptimaAct
				+ margenPedaladas) {// significa que hemos pulsado despacio
			if (instaminaActual < instaminaMaxima){
				//voy dejando que la instamina suba mas rapido si he pulsado despacio.
				instaminaActual = instaminaActual + (incrementoInstamina * 4);
			} 
			// Example: an optimum of 500 and a step of 40 give a limit of 580; a tick under 580
			// slows by 40, and a longer tick speeds up by 40.
			if (tiempoEntrePedalada < pedaladaOptimaAct+(numIncPedalada*2)){
				//como hemos pasado el umbral aumentamos el tiempo entre pedalada un poco mas.
			tiempoEntrePedalada=tiempoEntrePedalada+numIncPedalada;
			} else if (tiempoEntrePedalada > 20){
				tiempoEntrePedalada=tiempoEntrePedalada-numIncPedalada;
			}
		} else if (tiempoEntrePulsaciones < pedaladaOptimaAct
				- margenPedaladas) { //significa que hemos pulsado muy rapido
			if (instaminaActual > 0){
				//decrementamos la instamina como sancion por pulsar rapido.
				instaminaActual = instaminaActual - incrementoInstamina;
			}
			// For optimums up to 300 ms the tick may fall to 20 ms, while longer optimums only
			// speed the tick while it is above 250.
			if (pedaladaOptimaAct<=300){
				if (tiempoEntrePedalada>20){
				    tiempoEntrePedalada=tiempoEntrePedalada-numIncPedalada;
				}
			} else if (tiempoEntrePedalada>250){
				    tiempoEntrePedalada=tiempoEntrePedalada-numIncPedalada;
			}


		} else {
			if (tiempoEntrePedalada>20){
				tiempoEntrePedalada=tiempoEntrePedalada-(numIncPedalada/3);
			}
		}
		// Keeps the tick from getting shorter than 20 ms whatever the step size was.
		if (tiempoEntrePedalada<20)tiempoEntrePedalada=20;
		//comprobar que tengo suficiente instamina para avanzar
		if (instaminaActual <= instaminaMinima) {
			//paramos la carrera
			PararCarrera("cansado");
		}

		return true;
	}
	/**
	 * Disables both pedals, marks the bike stopped and resets the tick to its resource value; the
	 * countdown reasons then show an alert and restart the countdown, which re-enables input when
	 * it ends. Nothing happens in automatic play. The stage-end reason instead saves both clock
	 * offsets and shows the summary, whose continue button resumes the race.
	 */
	protected void PararCarrera(String tipoParada){
		if (!prueba){ //si es demostracion no paro la carrera
			bParado = true;
			tiempoEntrePedalada =  Integer.parseInt(getResources().getString(R.string.velocidad_pedalada));
			btPulsaIzq.setEnabled(false);
			btPulsaDer.setEnabled(false);
			if (tipoParada == "cansado"){
				//mostrar icono de cansancio y el mensaje de alerta
				IconoAlerta.setImageResource(R.drawable.alertacorazon);
				MensajeAlerta.setText(getResources().getString(R.string.cansadoAlerta));
				
				soundManager.playSound(SoundManager.SOUNDPOOLSND_COUNT);
				
				CuentaAtrasInicio();
				// After a tired stop, stamina restarts just below the starting value, and the
				// countdown end may add one increment.
				instaminaActual = Double.parseDouble(getResources().getString(R.string.instamina)) -0.1;
				layerCuentaAtras.setVisibility(View.VISIBLE);
				
			} else if (tipoParada == "clavo"){
				
				IconoAlerta.setImageResource(R.drawable.alertapinchazo);
				MensajeAlerta.setText(getResources().getString(R.string.pinchazoAlerta));
				
				soundManager.playSound(SoundManager.SOUNDPOOLSND_COUNT);
				
				CuentaAtrasInicio();
				layerCuentaAtras.setVisibility(View.VISIBLE);
				
			} else if (tipoParada == "peaton"){
				
				IconoAlerta.setImageResource(R.drawable.alertapeaton);
				MensajeAlerta.setText(getResources().getString(R.string.peatonAlerta));
				
				CuentaAtrasInicio();
				layerCuentaAtras.setVisibility(View.VISIBLE);
				
			} else if (tipoParada == "fin_etapa"){
				//Paro los contadores de tiempo
				timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
				mChronometer.stop();
				timeStoppedFaseActual = mChronoFaseActual.getBase() - SystemClock.elapsedRealtime();
				mChronoFaseActual.stop();
				
				//Mostrar pantalla de entre fases					
					MuestraDatosFinEtapa();
				
				// Both hint counters are reset after a stage so hints wait for their counters to
				// rise above 7 again.
				nDelayMsgLento = 10;
				nDelayMsgRapido = 10;
				
			} 
		}

	}
	/**
	 * Copies both clock readings and the time difference into the summary. A difference that
	 * starts with "-", meaning faster than recommended, earns 2 bonus points; a difference of
	 * exactly 00:00 earns none, because AvanzaImagen strips its sign.
	 */
	protected void MuestraDatosFinEtapa(){
		textoInfo.setText("");
		TextView txtTiempoTotalCarrera = (TextView) findViewById(R.id.txtTiempoTotalCarrera);
		TextView txtTiempoEtapa = (TextView) findViewById(R.id.txtTiempoEtapa);
		TextView txtTiempoDiferenciaGhost = (TextView) findViewById(R.id.txtTiempoDiferenciaGhost);
		
		txtTiempoTotalCarrera.setText(mChronometer.getText().toString());
		txtTiempoEtapa.setText(mChronoFaseActual.getText().toString());
		txtTiempoDiferenciaGhost.setText(txtTiempoDiferencia.getText());
		
		//sumo dos puntos si el tiempo de la etapa es inferior al recomendado
		if (txtTiempoDiferencia.getText().toString().indexOf("-")>=0){
			puntosBonusEtapa=puntosBonusEtapa+2;
		}

		textoInfo.setVisibility(View.INVISIBLE);
		
		TextView txtNombreEtapaCarrera = (TextView) findViewById(R.id.txtNombreEtapaCarrera);

		if (bMeta){
			txtNombreEtapaCarrera.setText("META");
		} else{
			txtNombreEtapaCarrera.setText(nombreEtapa);
		}

		frameContaCompeticion.setVisibility(View.INVISIBLE);
		
		LayoutResumenEtapa.setVisibility(View.VISIBLE);

		//pongo los tiempos recomendados etapa a 0
		nTiempoRecomendadoEtapa = 0.0;
		
	}
	/**
	 * Adds up the absolute optimal intervals of every frame, in seconds as stored; downhill values
	 * count by their size.
	 */
	protected double ObtenerTotalCarrera(){
		double suma = 0.0;
		
		for (int i =0; i<arrPedalOptimo.size();i++){
			suma = suma + Math.abs(Double.parseDouble(arrPedalOptimo.get(i))); 
		}
		return suma;
	}
	/**
	 * Computes the same sum over every frame as ObtenerTotalCarrera.
	 */
	protected double ObtenerTiempoEtapa(){
		double suma = 0.0;
		for (int i=0; i<arrPedalOptimo.size();i++){
			suma = suma + Math.abs(Double.parseDouble(arrPedalOptimo.get(i)));
		}
		return suma;
	}
	/**
	 * One race tick. While stopped, or after more than 15 ticks with no accepted tap, it only
	 * refills stamina one increment at a time up to the maximum. Otherwise it shows the next image
	 * and checks for power-ups and stage messages. If no alternating tap came since the last tick,
	 * it also slows the tick by one step and refills stamina.
	 */
	protected void AvanzaCarrera() {
		// inercia que es el contador de pasos que trae consigo al acometer una
		// subida
		if (nInercia>15)bParado=true; //tras 15 pasos sin pedalear se para.
		if (bParado) {
			//si estoy parado voy recuperando hasta el valor maximo de instamina.
			if (instaminaActual < instaminaMaxima){
				instaminaActual = instaminaActual + (incrementoInstamina);
			}

		} else {
			//comprobar si no se ha pulsado el pedal correcto
			if (!bPedalCorrectoPulsado){
				tiempoEntrePedalada =  tiempoEntrePedalada + numIncPedalada;
				if (instaminaActual < instaminaMaxima){
					instaminaActual = instaminaActual + (incrementoInstamina);
				}
			}
			AvanzaImagen(contaPedaladas);
			contaPedaladas++;

			MuestraPowerups();
			MuestraMensajesInfoEtapa();			

			nInercia++;
			
			// Reset here so the next tick sees a missed tap unless onClick sets the flag again.
			bPedalCorrectoPulsado=false;
		}

	}
	/**
	 * Shows the next power-up once the frame counter reaches its frame. The button uses a state
	 * list with the _on drawable for the pressed state, and a runnable hides it after 2 s and
	 * applies any obstacle penalty. If the countdown overlay is visible the power-up is dropped
	 * without being shown, because the entry is removed either way.
	 */
	protected void MuestraPowerups(){
		int nPowerUpTemp = arrFramePowerups.size()-1; //posicion actual en el array de powerups
		
		//mostrar el powerup de la pantalla por el numero aleatorio.
		if (nPowerUpTemp>=0){
			if (Integer.valueOf(contaPedaladas) >= arrFramePowerups.get(nPowerUpTemp)){
				if (layerCuentaAtras.getVisibility() != View.VISIBLE){
					handler.removeCallbacks(runobjMuestraPowerUp); //borro si ya habia uno anterior
					int idRecursoPress = getResources().getIdentifier("powerup_"+ String.valueOf(arrTipoPowerups.get(nPowerUpTemp)) + "_on", "drawable", getPackageName());
					int idRecursoNormal = getResources().getIdentifier("powerup_" + String.valueOf(arrTipoPowerups.get(nPowerUpTemp)) , "drawable", getPackageName());
					
				    StateListDrawable states = new StateListDrawable();
				    // The pressed state must be added before the empty state set, because a state
				    // list uses the first entry that matches and the empty set matches every
				    // state.
				    states.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(idRecursoPress));
				    states.addState(new int[] { }, getResources().getDrawable(idRecursoNormal));
					
				    btnPulsadorUps.setImageDrawable(states);
				    
					btnPulsadorUps.setVisibility(View.VISIBLE);
					btnPulsadorUps.postDelayed(runobjMuestraPowerUp, 2000);
					powerUpMostrado = arrTipoPowerups.get(nPowerUpTemp);
				}
				arrFramePowerups.remove(nPowerUpTemp);
				arrTipoPowerups.remove(nPowerUpTemp);				
			}
		}
	}
	
	/**
	 * When the counter passes a stage's climb start by 3 frames, it shows that stage's message for
	 * 5 s and keeps it as the stage name for the summary. It then removes the entry from all three
	 * stage lists, so the next stage's end frame becomes the one AvanzaImagen watches. The first
	 * entry, index 0, is never removed here because the check needs a position above 0.
	 */
	protected void MuestraMensajesInfoEtapa() {
		int nPosTemp = arrFrameEtapas.size()-1; //posicion actual en el array de etapas
		
		//mostrar el mensaje de la pantalla por el frame de comienzo.
		if ((nPosTemp > 0)){
			if (Integer.valueOf(contaPedaladas) >= arrComienzoSubidas.get(nPosTemp)+3){
				textoInfo.setText(arrInfoEtapas.get(nPosTemp));
				textoInfo.setVisibility(View.VISIBLE);
				nombreEtapa = textoInfo.getText().toString();
				handler.removeCallbacks(runobjOcultaMensaje); //borro si ya habia uno anterior
				handler.postDelayed(runobjOcultaMensaje, 5000);	
				arrFrameEtapas.remove(nPosTemp);
				arrInfoEtapas.remove(nPosTemp);
				arrComienzoSubidas.remove(nPosTemp);
			}
		}

		
	}
	
	/**
	 * For an index within the frame list, it loads the zero-padded image file, updates the
	 * recommended and difference times, checks for the stage end, tilts the bike every
	 * maxComparacionIncl frames and moves the progress bar. Past the last frame it runs the
	 * finish: it stops clocks and ticks, shows the finish background, scores, reports the score
	 * and shows it rounded.
	 */
	protected void AvanzaImagen(int nuevaImg){
		if (nuevaImg<arrPedalOptimo.size()){
			//cargar la imagen con el numero + avanzado.
				nombreImagAct = getResources().getString(R.string.raiz_nombre_img);
				
				// Pads the index to three digits: 7 becomes 007.jpg, 42 becomes 042.jpg, and 123
				// stays 123.jpg.
				if (nuevaImg<10){
					nombreImagAct = nombreImagAct + "00" + nuevaImg + ".jpg";
				} else if (nuevaImg<100) {
					nombreImagAct = nombreImagAct + "0" + nuevaImg + ".jpg";
				} else if (nuevaImg<1000){
					nombreImagAct = nombreImagAct + nuevaImg + ".jpg";
				}
				
	        //comienza update de tiempos recomendados
	        nTiempoRecomendadoEtapa = nTiempoRecomendadoEtapa + Math.abs(Double.parseDouble(arrPedalOptimo.get(nuevaImg)))*1000;
	        
	        // Formats milliseconds as mm:ss. Example: 75500 ms gives 75 seconds modulo 60, which
	        // is 15, and 1 minute, so the text is 01:15.
	        int seconds = (int) (nTiempoRecomendadoEtapa / 1000) % 60 ;
	        int minutes = (int) ((nTiempoRecomendadoEtapa / (1000*60)) % 60);
	        
	        String strTiempo = "";
	        
	        if (minutes<10) strTiempo = "0";
	        
	        strTiempo = strTiempo + minutes + ":";
	        
	        if (seconds<10) strTiempo = strTiempo + "0";
	        
	        strTiempo = strTiempo + seconds;
	        
	        txtTiempoIdoneoFase.setText(strTiempo);
	        
	        //Fin de tiempos recomendado;
	        //tiempo de etapa
	        timeEtapaActual = Math.abs(mChronoFaseActual.getBase() - SystemClock.elapsedRealtime());
	        
	        //obtengo el tiempo de diferencia con el ideal recomendado
	        double diferenciaTiempos = timeEtapaActual - nTiempoRecomendadoEtapa;

	        seconds = (int) (Math.abs(diferenciaTiempos) / 1000) % 60 ;
	        minutes = (int) ((Math.abs(diferenciaTiempos) / (1000*60)) % 60);
	        
	        strTiempo = "";
	        
	        if (minutes<10) strTiempo = "0";
	        
	        strTiempo = strTiempo + minutes + ":";
	        
	        if (seconds<10) strTiempo = strTiempo + "0";
	        
	        strTiempo = strTiempo + seconds;
	        
	        if (diferenciaTiempos<0){
	        	strTiempo = "-" + strTiempo;
	        }
	        else if (diferenciaTiempos>0){
	        	strTiempo = "+" + strTiempo;
	        }
	        // A signed zero such as +00:00 has 00:00 at position 1, so it becomes a plain 00:00,
	        // and MuestraDatosFinEtapa then gives it no bonus.
	        if (strTiempo.indexOf("00:00")>0)strTiempo = "00:00";
	        
	        txtTiempoDiferencia.setText(strTiempo);
	        //Fin de tiempo de etapa
	        //Si la carrera llega a la ultima imagen de la etapa actual ejecutamos la accion de fin de etapa.
	        if (nuevaImg == arrFrameEtapas.get(arrFrameEtapas.size()-1) - 1){
        		if (bFlagPararEnEtapa){
	        		PararCarrera("fin_etapa");	        		
	        	} else {
	        		//pongo la marca del bucle a true.
	        		bFlagPararEnEtapa = true;
	        	}
	        }
			
			try{
				
				// Reads the image from the external pictures folder the download task fills; a
				// failure here is caught below, so the race goes on without that background.
				Drawable d = Drawable.createFromPath(directorioImgs + "/" + nombreImagAct);
				LayoutPrincipal.setBackground(d);
				contInclinaciones++;
				if (contInclinaciones >= maxComparacionIncl){
					contInclinaciones=0;
					// Tilt angle is the optimal interval in seconds times -90 plus
					// inclinacionMaxima. Example: 0.5 s gives -45 degrees plus inclinacionMaxima,
					// and a downhill -0.2 s gives +18.
					float gradosIncl = Float.parseFloat(Double.toString(((pedaladaOptimaAct/1000) * -90) + inclinacionMaxima));
					rotateImg(gradosIncl);
				}

				//actualizo la barra de progreso
				MueveBarraProgreso();
			}catch (Exception e){
				e.printStackTrace();
			}
			
		} else {
			//parar el chronometro y mostrar el resumen de meta.
			timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
			mChronometer.stop();
			timeStoppedFaseActual = mChronoFaseActual.getBase() - SystemClock.elapsedRealtime();
			mChronoFaseActual.stop();
			LayoutPedales.setVisibility(View.GONE);

			textoInfo.setText("");

			// Stops the advance and heartbeat ticks; the stamina tick stops by itself on its next
			// run because bMeta is set below.
			handler.removeCallbacks(runAvanzaCarrera);
			handler.removeCallbacks(runLatido);
		
			imgCorazon.setVisibility(View.VISIBLE);
			
			Drawable drawable = getResources().getDrawable(R.drawable.fondometa);
			LayoutPrincipal.setBackground(drawable);
			bgCarrera_1.setVisibility(View.GONE);
			bgCarrera_2.setVisibility(View.GONE);
			
			bMeta = true;
			rotateImg(0);

			MuestraDatosFinEtapa();
			
			// Must run after the clocks stop and before the score is sent and shown, since both
			// read puntuacionFinal.
			CalculaPuntuacionFinal();
			
			Log.v("MainActivity", "Envio de puntuacion final: " + puntuacionFinal + " savePoints ");
			new ScoreGameTask(String.valueOf(puntuacionFinal), mMatchId).execute();
			
			frameContaCompeticion.setVisibility(View.INVISIBLE);
			botonAyuda.setVisibility(View.GONE);
			btnContinuarCarrera.setVisibility(View.GONE);
			txtPuntuacion.setVisibility(View.VISIBLE);

			txtPuntuacion.setText("Puntuación: " + String.valueOf((int) Math.round(puntuacionFinal)));
		}
	}
	/**
	 * Enables pedals, exit and help, hides the countdown overlay and sets stamina. bParado stays
	 * true, so the bike moves only after the next alternating tap.
	 */
	protected void ReanudarCarrera(double valorInstamina){
		
        btPulsaIzq.setEnabled(true);
        btPulsaDer.setEnabled(true);
        btnSalir.setEnabled(true);
        botonAyuda.setEnabled(true);
        
		layerCuentaAtras.setVisibility(View.GONE);
		
		instaminaActual = valorInstamina;
		
	}
	/**
	 * Starts from 60 and takes off 1 point for every 2 whole seconds over the recommended race
	 * time. It adds the power-up score and the stage bonus, plus 2 more when the bonus has reached
	 * 6, then scales by 0.8, truncates and clamps. Example: the starting 10, 130 s against 100 s
	 * gives 60 - 15 = 45, and 3 quick stages give 6 + 2 = 8; (10 + 45 + 8) * 0.8 = 50.4, which
	 * becomes 50.
	 */
	private void CalculaPuntuacionFinal(){
		//saco los 60 puntos de puntuacion maximos
		int puntos = 60;
	    // Elapsed time is read from the race clock's base, and the clock was stopped just before
	    // this call.
	    long timeElapsed = SystemClock.elapsedRealtime() - mChronometer.getBase();
	    
		int hours = (int) (timeElapsed/3600000);
		
		int minutes = (int) (timeElapsed - 3600000*hours) / 60000;
		
		int secondsTardadosEtapa = (int) (timeElapsed - 3600000 * hours - 60000 * minutes) / 1000 ;
		
		// Rebuilds the total elapsed time in whole seconds from hours, minutes and seconds.
		secondsTardadosEtapa = secondsTardadosEtapa + minutes*60 + hours*3600;

		if (secondsTardadosEtapa>nTiempoRecomendadoCarrera){
			//resto un punto por cada 2 segundos que tarde mas.
			int puntosARestar =(int) (secondsTardadosEtapa - nTiempoRecomendadoCarrera) / 2;
			puntos = puntos - puntosARestar;
		}
		puntuacionFinal = puntuacionFinal + puntos;
		
		
		if (puntosBonusEtapa >= 6) puntosBonusEtapa=puntosBonusEtapa +2;
		
		puntuacionFinal = puntuacionFinal + puntosBonusEtapa;
		
		puntuacionFinal = (int) (puntuacionFinal * 0.8);
		
		if (puntuacionFinal <puntosInicio) puntuacionFinal=puntosInicio; //no puede bajar de 10 puntos
		
		if (puntuacionFinal >puntosMaximos) puntuacionFinal=puntosMaximos; //no puede pasar de 72 puntos
		
	}
	/**
	 * Reposts itself every second through runobjCuentaAtras, showing and lowering ncuentaAtras
	 * until it falls below 1. It then hides the overlay and resumes: on the first frame it also
	 * starts both clocks from their saved offsets, and otherwise it adds one stamina increment
	 * when below the maximum.
	 */
	private void CuentaAtrasInicio() {
		
		if (ncuentaAtras<1){
			
			//continuar carrera
			layerCuentaAtras.setVisibility(View.GONE);		
			if (contaPedaladas==1){
				//si es la primera pedalada arranco los cronometros
				ReanudarCarrera(instaminaActual);
				mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
				mChronometer.start();
				mChronoFaseActual.setBase(SystemClock.elapsedRealtime() + timeStoppedFaseActual);
				mChronoFaseActual.start();
				
			} else {
				//si no, aumento la instamina si no ha llegado al maximo
				if (instaminaActual <instaminaMaxima){
					ReanudarCarrera(instaminaActual + incrementoInstamina);
				} else {
					ReanudarCarrera(instaminaActual);
				}
			}
			 
			
		} else {
			TextView txtCuentaAtras = (TextView) findViewById(R.id.txtCuentaAtras);
			txtCuentaAtras.setText(String.valueOf(ncuentaAtras));
			
			ncuentaAtras--;
			
			handler.postDelayed(runobjCuentaAtras, 1000);
					
		}
	}

	/**
	 * Builds the three parallel stage lists in reverse, stage 3 first, so the list end holds the
	 * next stage. numElems is not read.
	 */
	private void SetArrInfoEtapas(int numElems){
		arrFrameEtapas = new ArrayList<Integer>();
		arrInfoEtapas = new ArrayList<String>();
		arrComienzoSubidas = new ArrayList<Integer>();
		
		//se rellena el array de etapas de derecha a izquierda.
	        arrFrameEtapas.add(Integer.parseInt(getResources().getString(R.string.frame_etapa_3)));
	        arrFrameEtapas.add(Integer.parseInt(getResources().getString(R.string.frame_etapa_2)));
	        arrFrameEtapas.add(Integer.parseInt(getResources().getString(R.string.frame_etapa_1)));    
	        arrFrameEtapas.add(Integer.parseInt(getResources().getString(R.string.frame_etapa_0)));    
	        arrInfoEtapas.add(getResources().getString(R.string.etapa_3));
	        arrInfoEtapas.add(getResources().getString(R.string.etapa_2));
	        arrInfoEtapas.add(getResources().getString(R.string.etapa_1));
	        arrInfoEtapas.add(getResources().getString(R.string.etapa_0));

	        arrComienzoSubidas.add(Integer.parseInt(getResources().getString(R.string.frame_comienzo_subida_3)));
	        arrComienzoSubidas.add(Integer.parseInt(getResources().getString(R.string.frame_comienzo_subida_2)));
	        arrComienzoSubidas.add(Integer.parseInt(getResources().getString(R.string.frame_comienzo_subida_1)));    
	        arrComienzoSubidas.add(Integer.parseInt(getResources().getString(R.string.frame_comienzo_subida_0)));	        


	}
	/**
	 * Uses a fixed descending list of twelve power-up frames, so the next one is always the last
	 * element. It draws num_powerups random types: numTiposPowerUps is the resource plus 1, so
	 * nextInt(resource) + 1 gives 1 through the resource value; with 5 that is 1 to 5.
	 */
	private void SetPowerUps(int numElems){
		int numPowerUps = Integer.parseInt(getResources().getString(R.string.num_powerups));
		int numTiposPowerUps = Integer.parseInt(getResources().getString(R.string.num_tipo_powerups)) + 1;
		arrFramePowerups = new ArrayList<Integer>();
		arrTipoPowerups = new ArrayList<Integer>();
		//frames de powerups
		arrFramePowerups.add(787);arrFramePowerups.add(710);arrFramePowerups.add(601);
		arrFramePowerups.add(503);arrFramePowerups.add(461);arrFramePowerups.add(400);
		arrFramePowerups.add(368);arrFramePowerups.add(307);arrFramePowerups.add(258);
		arrFramePowerups.add(194);arrFramePowerups.add(109);arrFramePowerups.add(60);

		
		for (int i=0; i < numPowerUps; i++){
				// A new Random is made for each power-up.
				Random r = new Random();
				arrTipoPowerups.add(r.nextInt(numTiposPowerUps-1) + 1);
		}

	}
	//Animacion corazon latiendo
	Runnable runLatido = new Runnable() {
		// Toggles the heart's visibility on each beat and tints it red below 0.3 stamina. The next
		// beat comes after stamina * 800 ms, so 1.0 beats every 800 ms and 0.5 every 400 ms.
		public void run() {
			if (imgCorazon.getVisibility()==View.INVISIBLE) imgCorazon.setVisibility(View.VISIBLE);
			else imgCorazon.setVisibility(View.INVISIBLE); 
			
			if (instaminaActual<0.300){
				imgCorazon.setColorFilter(Color.argb(250, 255, 0, 0));
			} else{
				imgCorazon.clearColorFilter();
			}
			
			handler.postDelayed(this, (int)(instaminaActual * 800));
		}
	};
	
	Runnable runAvanzaCarrera = new Runnable() {
		public void run() {
			
			AvanzaCarrera();

			// The tick delay is read again each time, so pace changes from taps take effect on the
			// next tick.
			if (!bMeta)handler.postDelayed(this, tiempoEntrePedalada);
		}
	};	
	Runnable runBarraInstamina = new Runnable() {
		public void run() {
			
			MueveBarraInstamina();

			// Runs once a second, matching the 1 s pointer animation in MueveBarraInstamina.
			if (!bMeta)handler.postDelayed(this, 1000);
		}
	};

	Runnable runobjCuentaAtras = new Runnable() {
		public void run() {
			
			CuentaAtrasInicio();

		}
	};
	
	Runnable runobjOcultaMensaje = new Runnable() {
		public void run() {
			textoInfo.setText("");
			textoInfo.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Runs 2 s after a power-up appears: it hides the button and, if the player did not press it
	 * and the type is 4 or more, takes off 0.55 points and stops the race for type 4 or 5. The
	 * pressed flag is cleared for the next power-up.
	 */
	Runnable runobjMuestraPowerUp = new Runnable() {
		public void run() {
			btnPulsadorUps.setVisibility(View.GONE);
			if (!bPowerupObtenido){
				if (powerUpMostrado >=4) { //si el powerup mostrado es obstaculo: castigo
					puntuacionFinal = puntuacionFinal - 0.55;
					switch (powerUpMostrado){
					case 4: //clavo
						PararCarrera("clavo");
						break;
					case 5:
						PararCarrera("peaton");
						break;
					default:
						break;
					}
				}
			}
			bPowerupObtenido = false;
		}
	};
	
	Runnable runOcultarMsgPowerUp = new Runnable() {
		public void run() {
			txtPowerUpOK.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Animates the stamina pointer from the previous value's position to the current one over 1 s,
	 * and shows a timed hint at the extremes. A rising value at 1.4 or more shows avisoMasRapido,
	 * and a falling value at 0.3 or less shows avisoMasDespacio. Each hint only shows when the
	 * info text is empty and its counter is above 7. While the stage summary is visible it only
	 * clears the text.
	 */
	public void MueveBarraInstamina(){
	    try
	    {
	    	float posPunteroFin = GetPosition(instaminaActual);
	    	float posPunteroIni = GetPosition(instaminaAnterior);
	    	
    		if (LayoutResumenEtapa.getVisibility() != View.VISIBLE){
    			ObjectAnimator animation;
    			if (instaminaActual>=instaminaAnterior){
    				if (instaminaActual>=1.400){
    					nDelayMsgLento = 0;
    					// The counter only rises while no other message is showing, so stage
    					// messages delay the hints.
    					if (textoInfo.getText().length() == 0){
							if (nDelayMsgRapido>7){
								nDelayMsgRapido=0;
								textoInfo.setText(R.string.avisoMasRapido);
				        		textoInfo.setVisibility(View.VISIBLE);
				    			handler.postDelayed(runobjOcultaMensaje, 4000);
							}
							nDelayMsgRapido++;
		        		}
    				} else {
						textoInfo.setText("");
    				}
    				 animation = ObjectAnimator.ofFloat(punteroInstamina, "translationX", posPunteroIni,posPunteroFin);
    			} else {
    				if (instaminaActual<=0.300){
    					nDelayMsgRapido = 0;
    					if (textoInfo.getText().length() == 0){
							if (nDelayMsgLento>7){
								nDelayMsgLento = 0;
								textoInfo.setText(R.string.avisoMasDespacio);
				        		textoInfo.setVisibility(View.VISIBLE);
				    			handler.postDelayed(runobjOcultaMensaje, 4000);
							}
							nDelayMsgLento++;
		        		}
    				} else {
						textoInfo.setText("");
    				}
    				 animation = ObjectAnimator.ofFloat(punteroInstamina, "translationX",posPunteroIni,posPunteroFin);
    			}
				// Saved only when the pointer is animated, so after the summary the next animation
				// starts from the last drawn position.
				instaminaAnterior=instaminaActual;
    			animation.setDuration(1000);
    			animation.start();
    		} else {
    			textoInfo.setText("");
       			textoInfo.setVisibility(View.INVISIBLE);
    		}

		        	       
	    }
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    }
	}
	/**
	 * Scales stamina to pixels on the pointer track. Example: with a travel of 230, 0.5 gives 115,
	 * while 1.2 gives 276, which is over 230 and becomes 200; values under 2 become 2.
	 */
	private float GetPosition(Double valorAct){
    	float valorFin = (float) (valorAct * numDesplazMapa);
    	if (valorFin > numDesplazMapa){
    		valorFin = numDesplazMapa -30;
    	} else if (valorFin<2){
    		valorFin = 2;
    	}
    	return valorFin;		
	}
	public void MueveBarraProgreso(){

	    try
	    {

	    	// Progress is the frame counter over 825; setScaleX shrinks the bar about its centre,
	    	// so the X shift keeps its left side in place. Example: frame 412 gives a scale of
	    	// about 0.5.
	    	float percentAncho = contaPedaladas / 825f;
	    	float iniX = -82f + ((imgProgreso.getWidth()*percentAncho)/2f);

	        imgProgreso.setScaleX(percentAncho);
	        imgProgreso.setX(iniX);

	    }
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    }
		
	}

/**
 * Reads every pedalada element's text, in document order, from an asset file. The stream is closed
 * even if parsing fails, and any error is rethrown unchecked.
 */
private List<String> getXmlAssets(String path) {
	List<String> ArrPedaladas = new ArrayList<String>();
	AssetManager am = this.getAssets();
	try {
		InputStream is = am.open(path);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document dom;
		try {
			dom = builder.parse(is);
		} finally {
			is.close();
		}

		NodeList items = dom.getDocumentElement()
				.getElementsByTagName("pedalada");
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			String pedalAct = item.getTextContent();
			ArrPedaladas.add(pedalAct);
		}
		return ArrPedaladas;
	} catch (Exception ex) {
		throw new RuntimeException(ex);
	}
}
//Cuando pulsas el powerup
private void PushPowerUp(){
	// Marks the power-up as taken so runobjMuestraPowerUp skips the obstacle penalty for it.
	bPowerupObtenido = true;
	
	// Pressing any shown power-up adds 0.85 points, including obstacles, which then escape their
	// penalty.
	puntuacionFinal = puntuacionFinal + 0.85;
	
	txtPowerUpOK.setVisibility(View.VISIBLE);

	//los powerups 1 a 3 llenan la instamina al maximo
	switch (powerUpMostrado){
	case 1:
	case 2:
	case 3:
		instaminaActual = Double.parseDouble(getResources().getString(R.string.maximoinstamina));
		break;
	default:
		break;
	}
	handler.postDelayed(runOcultarMsgPowerUp, 2200);

}
/**
 * Each rotation runs from 0 to the given angle around the bike's centre in 300 ms, and fillAfter
 * keeps the end angle, so the angle given is absolute and 0 levels the bike.
 */
private void rotateImg(float degree){
	RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
			RotateAnimation.RELATIVE_TO_SELF, 0.5f,
			RotateAnimation.RELATIVE_TO_SELF, 0.5f);

	rotateAnim.setDuration(300);
	rotateAnim.setFillAfter(true);

	imgBici.startAnimation(rotateAnim);
}
/**
 * Downloads the race images that are not already stored into the external pictures folder, in
 * number order. Its field initializers read the static context, so it must only be created after
 * onCreate has set it.
 */
private class DescargaFicherosAsincrona extends AsyncTask<Void, Integer, Boolean> {

	public int primeraImg, ultimaImg;
	private String directorioDestino = MainActivity.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + getResources().getString(R.string.dir_carrera);
	File dir = new File(MainActivity.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.dir_carrera));
	/**
	 * Runs only when the folder exists and holds fewer entries than ultimaImg. Numbering resumes
	 * at the folder's entry count, so with files 000 to 049 present it starts at 050 and goes up
	 * to num_img_carrera. It stops at the first download that does not return OK, or when the task
	 * is cancelled.
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		MyTourImageManager miimagen = new MyTourImageManager();		
		String nombreFichAct = "";
		String mensaje="OK";
		
		if (dir.exists()){

			if (dir.list().length<ultimaImg){
				for (int contaimg = dir.list().length; contaimg<=Integer.parseInt(getResources().getString(R.string.num_img_carrera)) && mensaje=="OK"; contaimg++){
				
					if (contaimg<10){
						nombreFichAct = getResources().getString(R.string.raiz_nombre_img) + "00" + contaimg + ".jpg";
					} else if (contaimg<100){
						nombreFichAct = getResources().getString(R.string.raiz_nombre_img) + "0" + contaimg + ".jpg";
					} else if (contaimg<1000){
						nombreFichAct = getResources().getString(R.string.raiz_nombre_img) + contaimg + ".jpg";
					}
					
					Integer celem = contaimg;
					
					File file = new File(directorioDestino + "/" + nombreFichAct);
					
					if (!file.exists()){						
						mensaje = miimagen.DownloadFromUrl(getResources().getString(R.string.servidor_imgs) + getResources().getString(R.string.dir_carrera) + "/" + nombreFichAct,directorioDestino + "/" + nombreFichAct);
						// Progress is published only for images up to ultimaImg while the stage
						// summary is visible.
						if (contaimg<=ultimaImg){
							if (LayoutResumenEtapa.getVisibility() == View.VISIBLE){
								publishProgress(celem);
							}
						}
					}
					
					// On cancellation, moving the counter to the end and setting a non-OK message
					// ends the loop after this file.
					if (isCancelled()){
						contaimg = Integer.parseInt(getResources().getString(R.string.num_img_carrera));
						mensaje="CANCELADO";
					}
				}
			}
		}
		return (mensaje == "OK")? true : false;
	}

}
/**
 * Starts a new download task only while more than one stage entry is left, and keeps it so that
 * onDestroy can cancel it.
 */
private void CargaSiguienteEtapa(){
	if (arrFrameEtapas.size()>1){
		//Comienza descarga de fichero siguiente etapa asincrona
		tareaDescarga = new DescargaFicherosAsincrona();
        tareaDescarga.primeraImg = imgDescargar;
        tareaDescarga.ultimaImg = numImgFinalEtapa;
        tareaDescarga.execute();        
	}
}
/**********************************************************
 * FUNCIONES DE COMPROBACION Y ESTADO DE LA ACTIVIDAD DE JUEGO
 *********************************************************/

@Override
public void onBackPressed() {
    super.onBackPressed();
}

@Override
protected void onResume()
{
    super.onResume();

}
 
@Override
protected void onDestroy() {
	super.onDestroy();
    // The self-reposting runnables are removed so ticks stop once the activity is gone, and so
    // is every other post; the stage download stops too.
    handler.removeCallbacks(runAvanzaCarrera);
    handler.removeCallbacks(runLatido);
    handler.removeCallbacks(runBarraInstamina);
    handler.removeCallbacksAndMessages(null);
    if (tareaDescarga != null) {
    	tareaDescarga.cancel(true);
    }
}
}
