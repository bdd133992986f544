package com.velrito.medialabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callarix.vivefan.R;

import java.io.File;

/**
 * Start screen. It makes sure the stage images are in external storage, downloads any that are
 * missing, and only then lets the player open MainActivity with the match data it was given.
 */
public class InicioActivity extends Activity implements View.OnClickListener {

	private RelativeLayout capaAyuda;
    private RelativeLayout capaInfoJuego;
    private ImageView img1Info;
    private ImageButton botonInicio;
    private ImageButton botonSalir;
    private ImageButton botonAyuda;
    private ImageButton botonJugar;
    private ImageButton botonSiguiente;
    private ImageButton botonAnterior;
    private ProgressDialog pDialog;
    private DescargaFicherosAsincrona tareaDescarga;
    private String directorioDestino;
    private TextView txtAvisoWifi;
    private String mMatchId, mFriendId;
    private int numMaxImgs = 0; // total de imagenes para la animacion de la etapa 1
    private Context contexto;
    private SoundManager soundManager;
    
    private int numImagTotalJuego = 0; // total de imagenes para el juego
    boolean bEtapaDescargada = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_mytour_inicio);

          // obtenemos los datos de la partida
          Bundle bundle = this.getIntent().getExtras();
          // Without extras, mMatchId and mFriendId stay null and are passed on as null extras.
          if (bundle != null)
          {
	          mMatchId = bundle.getString("matchId");
	          mFriendId = bundle.getString("friendId");
          }
          
          // cargamos el contexto para el sonido
          contexto = this;
          
          // guardamos el TextView del wifi para cambiar valor cuando estemos descargando imagenes
          txtAvisoWifi = (TextView)findViewById(R.id.txtAvisoWifi);
          txtAvisoWifi.setVisibility(View.INVISIBLE);
          
          // imagen 1 de la informacio
          img1Info =  (ImageView)findViewById(R.id.img1Info);
          
          //numero de imagenes para la animacion de la etapa 1 y numero total de imagenes para el juego
          numMaxImgs =  Integer.parseInt(getResources().getString(R.string.frame_etapa_1)); 
          // Both counts come from string resources, so a non-numeric value throws at startup.
          numImagTotalJuego = Integer.parseInt(getResources().getString(R.string.num_img_carrera)); 
                     
          // localizamos las capas de ayuda y de informacion del juego y las ocultamos
          RelativeLayout capaAyuda = (RelativeLayout)findViewById(R.id.layerAyuda);
          // These locals hide the fields of the same name. The fields are only set when onClick
          // looks the layers up again.
          RelativeLayout capaInfoJuego = (RelativeLayout)findViewById(R.id.layerInfoJuego);
          capaAyuda.setVisibility(View.GONE);
          capaInfoJuego.setVisibility(View.GONE);
          
          // botones del menu y botones de la informacion
          botonInicio = (ImageButton)findViewById(R.id.btnStart);
          botonSalir = (ImageButton)findViewById(R.id.btnSalir);
          botonAyuda = (ImageButton)findViewById(R.id.btnInfo);
          botonSiguiente = (ImageButton)findViewById(R.id.btnSiguiente);
          botonJugar = (ImageButton)findViewById(R.id.btnJugar);
          botonAnterior = (ImageButton)findViewById(R.id.btnAnterior);

          // activamos los listeners de todos los botones
          botonInicio.setOnClickListener(this);
          botonSalir.setOnClickListener(this);
          botonAyuda.setOnClickListener(this);
          botonJugar.setOnClickListener(this);
          botonSiguiente.setOnClickListener(this);
          botonAnterior.setOnClickListener(this);
          // Only one of Anterior and Siguiente is shown at a time, and the screen starts with
          // Siguiente.
          botonAnterior.setVisibility(View.GONE);
          
          // comprobamos que se han descargado todas las imagenes
          ImagenesDescargadas();
          
          //Load Sounds into SoundManager
          soundManager = new SoundManager(contexto);
          
    }
    
    /**
     * Every tap first plays key 1, SOUNDPOOLSND_MENU_BTN.
     */
    @Override
    public void onClick(View v) {
    	// sonido para los botones
    	soundManager.playSound(SoundManager.SOUNDPOOLSND_MENU_BTN);
    	
          switch(v.getId())
          {
               case R.id.btnStart:
            	   	// si estan descargadas las imagenes mostramos la informacion del juego
            	   if(bEtapaDescargada){
	                   //localizamos la capa de la informacion del juego y la mostramos
	                   capaInfoJuego = (RelativeLayout)findViewById(R.id.layerInfoJuego);       
	                   capaInfoJuego.setVisibility(View.VISIBLE);
	
	                   // desactivamos todos los botones del menu principal
	                   botonInicio.setEnabled(false);
	                   botonAyuda.setEnabled(false);
	                   botonSalir.setEnabled(false);
            	   }
            	   else
           		 	ImagenesDescargadas();
                   // Until the images are complete, Start and Jugar just run the check again,
                   // which may start a download.
                   break;
               case R.id.btnInfo:
            	   // mostramos capa con informacion
                   capaAyuda = (RelativeLayout)findViewById(R.id.layerAyuda);
                   // The layer listens to its own taps so that the layerAyuda case below can hide
                   // it.
                   capaAyuda.setOnClickListener(this);
                   capaAyuda.setVisibility(View.VISIBLE);
                   break;
               case R.id.btnAnterior:
            	   // mostramos la primera pantalla de ayuda
            	   img1Info.setImageResource(R.drawable.textoinfo_2);
            	   botonSiguiente.setVisibility(View.VISIBLE);
            	   botonAnterior.setVisibility(View.INVISIBLE);
                   break;
               case R.id.btnSiguiente:
            	   // mostramos la segunda pantalla de ayuda
            	   img1Info.setImageResource(R.drawable.textoinfo_1);
            	   botonSiguiente.setVisibility(View.INVISIBLE);
            	   botonAnterior.setVisibility(View.VISIBLE);
                   break;
               case R.id.btnJugar:
            	   // si estan descargadas las imagenes iniciamos el juego
            	   if(bEtapaDescargada)
            		   IniciaCarrera();
            	   else
            		   ImagenesDescargadas();
            	   break;
               case R.id.btnSalir:
            	   // salida del juego
          			Log.v("InicioActivity","SALIDA DEL JUEGO: exitGame");
          			finish();
          			System.exit(0);
            	   break;
               // This only fires after btnInfo has assigned capaAyuda and registered it.
               case R.id.layerAyuda:
            	   // si se pulsa fuera de los botones de siguiente/anterior desaparecen las capas de ayuda
            	   capaAyuda.setVisibility(View.GONE);
            	   break;
          }
    }

    private void IniciaCarrera() {
    	Intent vIntent = new Intent();
        vIntent.putExtra("matchId", mMatchId);
        vIntent.putExtra("friendId", mFriendId);
        vIntent.setClass(getApplicationContext(), MainActivity.class);
        startActivity(vIntent); 
    }

    /**
     * Sets bEtapaDescargada to true only when the folder already holds the update marker and the
     * numMaxImgs frames, more than numMaxImgs files.
     * Otherwise it starts a download, or shows a message if space is short.
     */
    private void ImagenesDescargadas() {
        // comprobamos la memoria externa para las imagenes de la carrera
		if(isExternalStorageWritable())
		{
			directorioDestino = contexto.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + getResources().getString(R.string.dir_carrera);
				
			File dir = new File(contexto.getExternalFilesDir(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.dir_carrera));
			// si no existe el directorio lo crea
			if(!dir.exists()){
				getRaceStorageDir(contexto, getResources().getString(R.string.dir_carrera));
			}	
			else{
				// si no existe el fichero de actualizacion quiere decir que son imagenes viejas y las borramos
				File fileUpdate = new File(directorioDestino + "/" + getResources().getString(R.string.nombre_img_actualizacion) +".jpg");
				// Without the update marker the cached files count as stale. Everything in the
				// folder is deleted, so the count below starts again from zero.
				if (!fileUpdate.exists()) {
		            String[] children = dir.list();
		            for (int x=0; x<children.length; x++) {
		                new File(dir, children[x]).delete();
		            }
				}
			}
			// comprobamos si se han descargado o no todas las imagenes de la carrera, sino las descargamos.
			if (dir.list().length <= numMaxImgs) {
				// The download starts at the count. The folder holds the update marker (index 0)
				// and the frames before the count, so 0 files starts at 0 and 5 files starts at 5.
				int imgDescargar = dir.list().length;
				
				// comprobamos la memoria disponible, si es suficiente lanzamos la descarga de ficheros
				StatFs statFs = new android.os.StatFs(Environment.getExternalStorageDirectory().getPath());
				// The casts to long come before the multiply, so large cards do not overflow int.
				long disponible = (long)statFs.getBlockSize() * (long)statFs.getAvailableBlocks();
				long pesoImgT = Long.parseLong(getResources().getString(R.string.peso_img));
				// bytes a descargar de todas las imagenes
				long pesoImgTotal = (numImagTotalJuego-imgDescargar)*pesoImgT*1024;
				// peso_img is multiplied by 1024, so it is read as kilobytes per image. The
				// estimate uses numImagTotalJuego rather than numMaxImgs. For example, 300 images,
				// an empty folder and 50 give 300*50*1024 = 15,360,000 bytes.
				if(disponible>pesoImgTotal)
				{
					DescargaImagenes(imgDescargar);
				}
				else
				{
					Toast.makeText(this, "No existe espacio suficiente en la memoria para la descarga de los ficheros necesarios", Toast.LENGTH_SHORT).show();
				}
			}else{
				// esta bandera sirve para saber si tenemos que descargar o no toda la etapa 1
				bEtapaDescargada = true;
			}
		}  
		else
		{
			Toast.makeText(this, "No se puede acceder a la memoria para la descarga de ficheros", Toast.LENGTH_SHORT).show();
			bEtapaDescargada = false;
		}    
    }
    
    /**
     * pDialog must exist before execute(), because onPreExecute and onProgressUpdate use it.
     */
    private void DescargaImagenes(int imgDescargar) {   
    	// mensaje de texto avisando de que hay que conectarse a internet
    	txtAvisoWifi.setVisibility(View.VISIBLE);
    	// Lanzamos un progress dialog mientras se descarga la informacion necesaria para la carrera
		pDialog = new ProgressDialog(this);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setMessage("Descargando etapa...");
		// Cancelling the dialog cancels the task through the listener set in onPreExecute.
		pDialog.setCancelable(true);
		pDialog.setMax(100);
		// lanzamos tarea asincrona pra descargar imagenes
		tareaDescarga = new DescargaFicherosAsincrona();
		tareaDescarga.primeraImg = imgDescargar;
		tareaDescarga.execute();
    }
    
   // tarea asincrona para descargar todos los ficheros necesarios de la carrera/etapa
   private class DescargaFicherosAsincrona extends AsyncTask<Void, Integer, Boolean>{
   	
   	/**
   	 * Index of the first file to fetch. 0 is the update marker and 1..numMaxImgs are the frames.
   	 */
   	public int primeraImg;
       @Override
       protected Boolean doInBackground(Void... params) {
           MyTourImageManager miimagen = new MyTourImageManager();
           String nombreFichAct = "";
           String mensaje = "OK";
           
           // descargamos las imagenes de la etapa
           for(int i=primeraImg; (i <= numMaxImgs) && (mensaje=="OK");i++){
           		// Frame names are zero-padded to three digits: 7 becomes "007", 42 becomes "042"
           		// and 123 stays "123".
           		if(i==0)
           			nombreFichAct = getResources().getString(R.string.nombre_img_actualizacion) + ".jpg";
           		else if (i < 10)
           			nombreFichAct = getResources().getString(R.string.raiz_nombre_img) + "00" + i + ".jpg";
           		else if (i < 100)
           			nombreFichAct = getResources().getString(R.string.raiz_nombre_img) + "0" + i + ".jpg";
           		else if (i < 1000)
           			nombreFichAct = getResources().getString(R.string.raiz_nombre_img) + i + ".jpg";
           		// The remote path and the local path share the same file name under dir_carrera.
           		mensaje = miimagen.DownloadFromUrl(getResources().getString(R.string.servidor_imgs) + getResources().getString(R.string.dir_carrera) + "/" + nombreFichAct, directorioDestino + "/" + nombreFichAct);
           		// Integer division, so Math.round has nothing left to round. For example, i=3 and
           		// numMaxImgs=40 give 7.
           		int porcentajeProgreso = Math.round((i * 100) / numMaxImgs);
           		publishProgress(porcentajeProgreso);

           		// Cancellation is only checked between files, so the file in progress finishes
           		// first.
           		if (isCancelled()){          			
           			mensaje = "CANCELADO";
           			break;
           		}	           			
           }
             if(mensaje=="OK")
                   return true;
             else
                   return false;
       }
       @Override
       protected void onProgressUpdate(Integer... values) {
             int progreso = values[0].intValue();
             pDialog.setProgress(progreso);
       }
       @Override
       protected void onPreExecute() {
             //Cuando se cancela la tarea
             pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                   @Override
                   public void onCancel(DialogInterface dialog) {
                         // After cancel, onCancelled runs instead of onPostExecute.
                         DescargaFicherosAsincrona.this.cancel(true);
                   }
             });
             pDialog.setProgress(0);
             pDialog.show();
       }
       @Override
       protected void onPostExecute(Boolean result) {
             if(result)
             {
            	 // ocultamos mensaje de advertencia de conexion a internet
            	 txtAvisoWifi.setVisibility(View.INVISIBLE);
            	 pDialog.dismiss();
		         Toast.makeText(InicioActivity.this, "Etapa actualizada!", Toast.LENGTH_SHORT).show();
		         bEtapaDescargada = true;
             }
             else
             {
                   pDialog.dismiss();
                   Toast.makeText(InicioActivity.this, "Ocurrió un error al descargarse la etapa", Toast.LENGTH_SHORT).show();
                   bEtapaDescargada = false;
             }
       }
       @Override
       protected void onCancelled() {
             Toast.makeText(InicioActivity.this, "Tarea cancelada!", Toast.LENGTH_SHORT).show();
             // Clearing the flag makes the next Start or Jugar run the check again and resume from
             // the files already saved.
             bEtapaDescargada = false;
       }
 }
	  
	@Override
	protected void onResume() {
	     super.onResume();
	}
	  
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // A download still running stops with the screen, and its dialog goes with it.
	    if (tareaDescarga != null) {
	    	tareaDescarga.cancel(true);
	    }
	    if (pDialog != null) {
	    	pDialog.dismiss();
	    }
	}
	  
	/* Checks if external storage is available for read and write */
	public boolean isExternalStorageWritable() {
	     String state = Environment.getExternalStorageState();
	     if (Environment.MEDIA_MOUNTED.equals(state)) {
	         return true;
	     }
	    return false;
	}
	  
	/**
	 * mkdirs returns false when the folder already exists, which is why it is only called after
	 * exists() fails.
	 */
	public File getRaceStorageDir(Context context, String nombreCarrera) {
	     // Get the directory for the app's private pictures directory. 
	    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), nombreCarrera);
	    if (!file.mkdirs() ) {
	    	Toast.makeText(this, "No se puede acceder a crear el directorio para almacenar los ficheros de la carrera", Toast.LENGTH_SHORT).show();
	    }
	    return file;
	}
	  
	@Override
	protected void onStop() {
	    super.onStop();
	    // Leaving the screen always ends it, so returning needs a new launch and a new check.
	    finish();
	}
}
