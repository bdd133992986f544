package com.telrilia.pictogramas;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The game's Activity, started with the String extras matchId and friendId. Each launch gives the
 * game's static state its starting values and makes a new c_Game. Once the view has its size the
 * game starts, then it is updated and rendered at the rate it sets, on the main looper. Touches
 * reach the game in view pixels; the back key goes to the game, which ignores it, so the game is
 * left through its own Salir, which cancels the match and finishes this Activity.
 */
public class MonkeyGame extends Activity
{
	c_GameDelegate m_delegate;
	GameView m_view;
	boolean m_started=false;
	boolean m_resumed=false;
	final Handler m_handler=new Handler(Looper.getMainLooper());
	double m_next;

	final Runnable m_loop=new Runnable()
	{
		public void run()
		{
			m_delegate.UpdateGame();
			m_delegate.RenderGame();
			// Frames follow the clock, at 1000/rate ms each. A late frame moves the next ones
			// back instead of running them in a burst.
			m_next+=1000.0/bb_app.g__updateRate;
			long t_now=SystemClock.uptimeMillis();
			if(m_next<t_now){
				m_next=t_now;
			}
			m_handler.postAtTime(this,(long)m_next);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MonkeyConfig.GLOBAL_ACTIVITY=this;
		m_InitGame();
		m_view=new GameView(this);
		gxtkGraphics.view=m_view;
		setContentView(m_view);
	}

	/**
	 * Statics outlive the Activity in the same process, so every launch sets them again before
	 * the game is made: the state, the image arrays, the collected pictograms (53 entries, as
	 * c_Game.p_DrawPictogramasAcertados reads), the counters and the photo and pictogram lists.
	 */
	void m_InitGame()
	{
		c_Image.m_DefaultFlags=0;
		bb_graphics.g_context=new c_GraphicsContext().m_GraphicsContext_new();
		bb_app.g__updateRate=0;
		c_Game.m_estado="init";
		c_Game.m_img_foto=new c_Image[52];
		c_Game.m_img_pic=new c_Image[52];
		c_Game.m_img_fondo=new c_Image[4];
		c_Game.m_img_gameover=new c_Image[4];
		c_Game.m_pictogramas=new int[53];
		c_Game.m_fotos=0;
		c_Game.m_aciertos=0;
		c_Game.m_fallos=0;
		c_Game.m_total=0;
		c_Game.m_dificultad=0;
		c_Game.m_gameover="";
		c_Game.m_tablero=null;
		c_Foto.m_lista=new c_List().m_List_new();
		c_Pictograma.m_lista=new c_List2().m_List_new();
		bb_app.g__app=null;
		new c_Game().m_Game_new();
		m_delegate=bb_app.g__delegate;
	}

	/** Called when the view gets its size: the game starts the first time. */
	void p_ViewSized()
	{
		if(!m_started){
			m_started=true;
			m_delegate.StartGame();
			p_StartLoop();
		}
	}

	void p_StartLoop()
	{
		if(m_started && m_resumed && bb_app.g__updateRate>0){
			m_handler.removeCallbacks(m_loop);
			m_next=SystemClock.uptimeMillis();
			m_handler.post(m_loop);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_resumed=true;
		if(m_started){
			m_delegate.ResumeGame();
			p_StartLoop();
		}
	}

	@Override
	protected void onPause()
	{
		m_resumed=false;
		m_handler.removeCallbacks(m_loop);
		if(m_started){
			m_delegate.SuspendGame();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		m_handler.removeCallbacks(m_loop);
		if(m_started){
			m_delegate.m__audio.Release();
		}
		// GLOBAL_ACTIVITY is left set: a cancel still in flight finishes it, and c_Integration
		// sends nothing for an Activity that is finishing. The next launch replaces it.
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		if(m_started){
			m_delegate.KeyEvent(1,416);
			m_delegate.KeyEvent(2,416);
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Shows the frames gxtkGraphics renders and hands touches to the game in view pixels, with
	 * the finger's index as its number.
	 */
	class GameView extends ImageView
	{
		GameView(Context context)
		{
			super(context);
			setScaleType(ScaleType.MATRIX);
		}

		@Override
		protected void onSizeChanged(int w,int h,int oldw,int oldh)
		{
			super.onSizeChanged(w,h,oldw,oldh);
			if(w>0 && h>0){
				p_ViewSized();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			if(!m_started){
				return true;
			}
			int t_index=event.getActionIndex();
			switch(event.getActionMasked()){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				m_delegate.TouchEvent(7,event.getPointerId(t_index),event.getX(t_index),event.getY(t_index));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				m_delegate.TouchEvent(8,event.getPointerId(t_index),event.getX(t_index),event.getY(t_index));
				break;
			case MotionEvent.ACTION_MOVE:
				for(int t_i=0;t_i<event.getPointerCount();t_i++){
					m_delegate.TouchEvent(9,event.getPointerId(t_i),event.getX(t_i),event.getY(t_i));
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				for(int t_i=0;t_i<event.getPointerCount();t_i++){
					m_delegate.TouchEvent(8,event.getPointerId(t_i),event.getX(t_i),event.getY(t_i));
				}
				break;
			}
			return true;
		}
	}
}
