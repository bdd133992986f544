/*
 * Runs a pictogram game as a string state machine held in the static m_estado: p_OnUpdate advances
 * the state once per frame and p_OnRender draws whatever the same state shows. The flow is init (a
 * short wait), loaddata (every asset and button), menu or ayuda, prepare (a new c_Tablero), game,
 * pause, points (score saved through c_Integration), gameover, sabiasque, and finally fin or
 * cancela, which hand control back to c_Integration and park in close. Sprites and buttons stay
 * null until loaddata has run, so no later state may be reached without it. The static counters
 * m_fotos, m_aciertos, m_fallos and the m_pictogramas flags are read here to end the round, score
 * it and draw the hit pictograms.
 */
package com.telrilia.pictogramas;

class c_Game extends c_App
{
	static c_Image m_img_foto[];
	static c_Image m_img_pic[];
	static c_Image m_img_tick_1;
	static c_Image m_img_tick_2;
	static c_Image m_img_tick_3;
	static c_Image m_img_tick_acierto;
	static c_Image m_img_tick_fallo;
	static c_Image m_img_tick_falloMini;
	static c_Image m_img_tick_pasar;
	static c_Image m_img_boton_pasar;
	static c_Image m_img_boton_salir;
	static c_Image m_img_boton_jugar;
	static int m_fotos;
	static int m_aciertos;
	static int m_fallos;
	static c_Image m_img_boton_ayuda;
	static c_Image m_img_boton_pausa;
	static c_Image m_img_marcadores;
	static int m_dificultad;
	c_Sprite m_sprLoading;
	/**
	 * Counts update frames spent in the init state before loading begins.
	 */
	int m_cc;
	/**
	 * Four background tiles, one per screen quadrant, drawn first in most states.
	 */
	c_Sprite m_sprFondo[];
	c_Sprite m_sprMenu;
	static c_Sound m_snd_correct;
	static c_Sound m_snd_incorrect;
	static c_Sound m_snd_click;
	static c_Sound m_snd_click2;
	static c_Sound m_snd_counter;
	static c_Sound m_snd_tik;
	static c_Sound m_snd_tak;
	static c_Sound m_snd_gameover_tiempo;
	static c_Sound m_snd_gameover_perfecto;
	static c_Sound m_snd_gameover_completado;
	static c_Sound m_snd_gameover_fallo;
	static c_Sound m_snd_pass;
	static int m_pictogramas[];
	static String m_estado;
	c_Sprite m_sprPausa;
	c_Sprite m_sprAyuda;
	c_Sprite m_sprGameover;
	c_Boton m_btn_ayuda;
	c_Boton m_btn_jugar;
	c_Boton m_btn_ayuda2;
	c_Boton m_btn_continuar;
	c_Boton m_btn_salir;
	c_Boton m_btn_atras;
	/**
	 * Set once a round has been prepared; it makes the help screen's back button return to pause
	 * instead of the menu.
	 */
	boolean m_onGame;
	/**
	 * Set only when the player leaves from pause; it forces a total of 0 in points and routes
	 * gameover straight to fin.
	 */
	boolean m_abandoned;
	static c_Image m_img_ayuda;
	static c_Image m_img_menu;
	static c_Image m_img_pausa;
	/**
	 * Final score, from 0 to 90, saved in points and printed on the gameover screen.
	 */
	static int m_total;
	/**
	 * Holds tiempo, fallo, completado or perfecto; p_OnRender uses it to choose which texts go on
	 * the gameover screen.
	 */
	static String m_gameover;
	static c_Image[] m_img_fondo;
	static c_Image m_img_boton_continuar;
	static c_Image m_img_boton_atras;
	static c_Image m_img_gameover[];
	c_Sprite m_sprSabias;
	static c_Image m_img_sabias;
	static c_Tablero m_tablero;
	static c_Font m_fnt36k;
	static c_Font m_fnt48b;
	c_Game()
	{
		m_sprLoading=null;
		m_cc=0;
		m_sprFondo=new c_Sprite[4];
		m_sprMenu=null;
		m_sprPausa=null;
		m_sprAyuda=null;
		m_sprGameover=null;
		m_btn_ayuda=null;
		m_btn_jugar=null;
		m_btn_ayuda2=null;
		m_btn_continuar=null;
		m_btn_salir=null;
		m_btn_atras=null;
		m_onGame=false;
		m_abandoned=false;
		m_sprSabias=null;
	}
	public final c_Game m_Game_new()
	{
		super.m_App_new();
		return this;
	}
	// Rough seconds count built from the current date, used as random seed.
	public static int m_DameTiempo()
	{
		// Each date field is scaled to seconds with fixed units of 365-day years and 30-day months
		// and then summed. Java int arithmetic wraps on overflow, so the sum still changes from
		// second to second, which is all a seed needs.
		int t_t[]=bb_app.g_GetDate2();
		int t_t_year=t_t[0]*60*60*24*365;
		int t_t_month=t_t[1]*60*60*24*30;
		int t_t_day=t_t[2]*60*60*24;
		int t_t_hours=t_t[3]*60*60;
		int t_t_minutes=t_t[4]*60;
		int t_t_seconds=t_t[5];
		int t_time=t_t_year+t_t_month+t_t_day+t_t_hours+t_t_minutes+t_t_seconds;
		return t_time;
	}
	@Override
	public final int p_OnCreate()
	{
		// Sets the logical screen to 640 by 1136; the loading sprite below sits at its centre
		// (320, 568).
		c_Display.m_Init(640.0f,1136.0f,(float)60.0f,-1,-1,false);
		// Seeding happens here, before loaddata, so the tip index drawn there differs between
		// runs.
		bb_random.g_Seed=m_DameTiempo();
		c_Integration.m_InitGame(String.valueOf(""));
		m_sprLoading=(new c_Sprite()).m_Sprite_new2(bb_graphics.g_LoadImage("loading.png",1,c_Image.m_DefaultFlags));
		m_sprLoading.m_pos.p_Set(320.0f,568.0f);
		return 0;
	}
	public static int m_PlaySnd(c_Sound snd,int channel)
	{
		// Every call in this file uses channel 2, so a new sound takes the place of the one
		// playing on that channel.
		bb_audio.g_PlaySound(snd,channel,0);
		return 0;
	}
	@Override
	public final int p_OnUpdate()
	{
		if(c_Display.m_d<0.25f){
			return 0;
		}
		String t_estado=m_estado;
		if(t_estado.compareTo("init")==0){
			// Waits 30 update calls so that p_OnRender has time to show the loading sprite before
			// the single heavy loading frame below.
			if(m_cc<30){
				m_cc+=1;
			}else{
				m_estado="loaddata";
			}
		}else{
			if(t_estado.compareTo("loaddata")==0){
				// All assets load in this one frame; the state changes to menu only at the end of
				// the branch, so this branch runs exactly once.
				m_fnt36k=(new c_Font()).m_Font_new(bb_graphics.g_LoadImage("franklinGothicBook36.png",1,c_Image.m_DefaultFlags),bb_app.g_LoadString(String.valueOf("franklinGothicBook36.txt")));
				m_fnt48b=(new c_Font()).m_Font_new(bb_graphics.g_LoadImage("franklinGothicBook48b.png",1,c_Image.m_DefaultFlags),bb_app.g_LoadString(String.valueOf("franklinGothicBook48.txt")));
				for(int t_i=0;t_i<4;t_i=t_i+1){
					m_img_fondo[t_i]=bb_graphics.g_LoadImage("fondo"+String.valueOf(t_i)+".jpg",1,c_Image.m_DefaultFlags);
					m_sprFondo[t_i]=(new c_Sprite()).m_Sprite_new2(m_img_fondo[t_i]);
				}
				// Offsets of 213 horizontally and 284 vertically from the screen centre put one
				// tile in each quadrant: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
				m_sprFondo[0].m_pos.p_Set(c_Display.m_w/2.0f-213.0f,c_Display.m_h/2.0f-284.0f);
				m_sprFondo[1].m_pos.p_Set(c_Display.m_w/2.0f+213.0f,c_Display.m_h/2.0f-284.0f);
				m_sprFondo[2].m_pos.p_Set(c_Display.m_w/2.0f-213.0f,c_Display.m_h/2.0f+284.0f);
				m_sprFondo[3].m_pos.p_Set(c_Display.m_w/2.0f+213.0f,c_Display.m_h/2.0f+284.0f);
				m_img_menu=bb_graphics.g_LoadImage("menu.png",1,c_Image.m_DefaultFlags);
				m_sprMenu=(new c_Sprite()).m_Sprite_new2(m_img_menu);
				m_sprMenu.m_pos.p_Set(c_Display.m_w/2.0f,c_Display.m_h/2.0f);
				m_img_pausa=bb_graphics.g_LoadImage("pausa.png",1,c_Image.m_DefaultFlags);
				m_sprPausa=(new c_Sprite()).m_Sprite_new2(m_img_pausa);
				m_sprPausa.m_pos.p_Set(c_Display.m_w/2.0f,c_Display.m_h/2.0f);
				m_img_ayuda=bb_graphics.g_LoadImage("ayuda.png",1,c_Image.m_DefaultFlags);
				m_sprAyuda=(new c_Sprite()).m_Sprite_new2(m_img_ayuda);
				m_sprAyuda.m_pos.p_Set(c_Display.m_w/2.0f,c_Display.m_h/2.0f);
				m_img_gameover[0]=bb_graphics.g_LoadImage("gameover_tiempo.png",1,c_Image.m_DefaultFlags);
				m_img_gameover[1]=bb_graphics.g_LoadImage("gameover_fallo.png",1,c_Image.m_DefaultFlags);
				m_img_gameover[2]=bb_graphics.g_LoadImage("gameover_completado.png",1,c_Image.m_DefaultFlags);
				m_img_gameover[3]=bb_graphics.g_LoadImage("gameover_perfecto.png",1,c_Image.m_DefaultFlags);
				m_sprGameover=(new c_Sprite()).m_Sprite_new2(m_img_gameover[0]);
				m_sprGameover.m_pos.p_Set(c_Display.m_w/2.0f,c_Display.m_h/2.0f);
				// Pictogram i and photo i share the index i (0 to 51), which is how the board and
				// m_pictogramas refer to a pair.
				for(int t_i2=0;t_i2<52;t_i2=t_i2+1){
					m_img_pic[t_i2]=bb_graphics.g_LoadImage("pictogramas/"+String.valueOf(t_i2)+".jpg",1,c_Image.m_DefaultFlags);
					m_img_foto[t_i2]=bb_graphics.g_LoadImage("fotos/"+String.valueOf(t_i2)+".jpg",1,c_Image.m_DefaultFlags);
				}
				m_img_marcadores=bb_graphics.g_LoadImage("marcadores.png",1,c_Image.m_DefaultFlags);
				m_img_tick_acierto=bb_graphics.g_LoadImage("tick_acierto.png",1,c_Image.m_DefaultFlags);
				m_img_tick_fallo=bb_graphics.g_LoadImage("tick_fallo.png",1,c_Image.m_DefaultFlags);
				m_img_tick_falloMini=bb_graphics.g_LoadImage("tick_falloMini.png",1,c_Image.m_DefaultFlags);
				m_img_tick_pasar=bb_graphics.g_LoadImage("tick_pasar.png",1,c_Image.m_DefaultFlags);
				m_img_tick_3=bb_graphics.g_LoadImage("tick_3.png",1,c_Image.m_DefaultFlags);
				m_img_tick_2=bb_graphics.g_LoadImage("tick_2.png",1,c_Image.m_DefaultFlags);
				m_img_tick_1=bb_graphics.g_LoadImage("tick_1.png",1,c_Image.m_DefaultFlags);
				m_img_boton_pasar=bb_graphics.g_LoadImage("boton_pasar.png",1,c_Image.m_DefaultFlags);
				m_img_boton_salir=bb_graphics.g_LoadImage("boton_salir.png",1,c_Image.m_DefaultFlags);
				m_img_boton_jugar=bb_graphics.g_LoadImage("boton_jugar.png",1,c_Image.m_DefaultFlags);
				m_img_boton_ayuda=bb_graphics.g_LoadImage("boton_ayuda.png",1,c_Image.m_DefaultFlags);
				m_img_boton_continuar=bb_graphics.g_LoadImage("boton_continuar.png",1,c_Image.m_DefaultFlags);
				m_img_boton_atras=bb_graphics.g_LoadImage("boton_atras.png",1,c_Image.m_DefaultFlags);
				// The handles move to (208, 32) before the buttons are built, so the positions
				// passed to c_Boton below refer to that point of each image rather than to its
				// top-left corner.
				m_img_boton_jugar.p_SetHandle(208.0f,32.0f);
				m_img_boton_salir.p_SetHandle(208.0f,32.0f);
				m_img_boton_ayuda.p_SetHandle(208.0f,32.0f);
				m_img_boton_continuar.p_SetHandle(208.0f,32.0f);
				m_img_boton_atras.p_SetHandle(208.0f,32.0f);
				m_img_boton_pausa=bb_graphics.g_LoadImage("boton_pausa.png",1,c_Image.m_DefaultFlags);
				// m_btn_ayuda and m_btn_ayuda2 share an image and a position but are separate
				// objects, one for the menu and one for pause. m_btn_salir and m_btn_continuar are
				// likewise reused on several screens.
				m_btn_ayuda=(new c_Boton()).m_Boton_new(m_img_boton_ayuda,null,"",c_Display.m_w/2.0f,864.0f);
				m_btn_jugar=(new c_Boton()).m_Boton_new(m_img_boton_jugar,null,"",c_Display.m_w/2.0f,960.0f);
				m_btn_ayuda2=(new c_Boton()).m_Boton_new(m_img_boton_ayuda,null,"",c_Display.m_w/2.0f,864.0f);
				m_btn_continuar=(new c_Boton()).m_Boton_new(m_img_boton_continuar,null,"",c_Display.m_w/2.0f,960.0f);
				m_btn_salir=(new c_Boton()).m_Boton_new(m_img_boton_salir,null,"",c_Display.m_w/2.0f,1056.0f);
				m_btn_atras=(new c_Boton()).m_Boton_new(m_img_boton_atras,null,"",c_Display.m_w/2.0f,1056.0f);
				// If the random value lies in [0, 9), truncation gives a tip index from 0 to 8. It
				// is picked once per run, and that image is what sabiasque later shows.
				int t_k=(int)bb_random.g_Rnd2(0.0f,9.0f);
				m_img_sabias=bb_graphics.g_LoadImage("frases/sabias"+String.valueOf(t_k)+".png",1,c_Image.m_DefaultFlags);
				m_snd_correct=bb_audio.g_LoadSound("correct.mp3");
				m_snd_incorrect=bb_audio.g_LoadSound("incorrect.mp3");
				m_snd_click=bb_audio.g_LoadSound("click.mp3");
				m_snd_click2=bb_audio.g_LoadSound("click2.mp3");
				m_snd_tik=bb_audio.g_LoadSound("tik.mp3");
				m_snd_tak=bb_audio.g_LoadSound("tak.mp3");
				m_snd_counter=bb_audio.g_LoadSound("counter.mp3");
				m_snd_pass=bb_audio.g_LoadSound("pass.mp3");
				m_snd_gameover_tiempo=bb_audio.g_LoadSound("gameover_tiempo.mp3");
				m_snd_gameover_perfecto=bb_audio.g_LoadSound("gameover_perfecto.mp3");
				m_snd_gameover_completado=bb_audio.g_LoadSound("gameover_completado.mp3");
				m_snd_gameover_fallo=bb_audio.g_LoadSound("gameover_fallo.mp3");
				m_estado="menu";
			}else{
				if(t_estado.compareTo("menu")==0){
					// The three button checks are independent ifs run in order, so if two buttons
					// both reported a click, the last match (jugar) would set the state.
					if(bb_input.g_MouseHit(0)!=0){
						if(m_btn_ayuda.p_Click(0)){
							m_estado="ayuda";
							m_PlaySnd(m_snd_click,2);
						}
						if(m_btn_salir.p_Click(0)){
							m_estado="fin";
							m_PlaySnd(m_snd_click,2);
						}
						if(m_btn_jugar.p_Click(0)){
							m_dificultad=1;
							m_estado="prepare";
							m_PlaySnd(m_snd_click,2);
						}
					}
				}else{
					if(t_estado.compareTo("ayuda")==0){
						if(bb_input.g_MouseHit(0)!=0){
							if(m_btn_atras.p_Click(0)){
								// While a round exists, help was opened from pause, so going back
								// must return there rather than to the menu.
								if(m_onGame){
									m_estado="pause";
									m_PlaySnd(m_snd_click,2);
								}else{
									m_estado="menu";
								}
								m_PlaySnd(m_snd_click,2);
							}
						}
					}else{
						if(t_estado.compareTo("prepare")==0){
							// A fresh board is created for each round and this state lasts only
							// one frame.
							m_tablero=(new c_Tablero()).m_Tablero_new();
							m_onGame=true;
							m_estado="game";
						}else{
							if(t_estado.compareTo("game")==0){
								m_tablero.p_Update();
								// The three end checks run in sequence, so when more than one
								// holds in the same frame the last one sets m_gameover and the
								// sprite. For example, reaching 90 seconds on the 52nd photo ends
								// as completado or perfecto, though both sounds are played.
								// Clamping the time at 90 caps the later time penalty at (90 − 60)
								// / 3 = 10 points.
								if(m_tablero.m_tiempo>=90){
									m_tablero.m_tiempo=90;
									bb_std_lang.print("gameover tiempo");
									m_estado="points";
									m_gameover="tiempo";
									m_sprGameover.m_img=m_img_gameover[0];
									m_PlaySnd(m_snd_gameover_tiempo,2);
								}
								if(m_fallos>=3){
									bb_std_lang.print("gameover fallos");
									m_estado="points";
									m_gameover="fallo";
									m_sprGameover.m_img=m_img_gameover[1];
									m_PlaySnd(m_snd_gameover_fallo,2);
								}
								if(m_fotos>=52){
									bb_std_lang.print("gameover completado");
									m_estado="points";
									// A full set of 52 photos within 60 seconds counts as
									// perfecto; anything slower is completado.
									if(m_tablero.m_tiempo<=60){
										m_gameover="perfecto";
										m_sprGameover.m_img=m_img_gameover[3];
										m_PlaySnd(m_snd_gameover_perfecto,2);
									}else{
										m_gameover="completado";
										m_sprGameover.m_img=m_img_gameover[2];
										m_PlaySnd(m_snd_gameover_completado,2);
									}
								}
							}else{
								if(t_estado.compareTo("pause")==0){
									if(bb_input.g_MouseHit(0)!=0){
										if(m_btn_continuar.p_Click(0)){
											m_estado="game";
											m_PlaySnd(m_snd_click,2);
										}
										if(m_btn_ayuda2.p_Click(0)){
											m_estado="ayuda";
											m_PlaySnd(m_snd_click,2);
										}
										if(m_btn_salir.p_Click(0)){
											m_estado="cancela";
											m_abandoned=true;
											m_PlaySnd(m_snd_click,2);
										}
									}
								}else{
									if(t_estado.compareTo("points")==0){
										// Runs for a single frame: it computes m_total, saves it
										// and moves on to gameover. Meanwhile p_OnRender shows
										// only the loading sprite.
										if(m_abandoned){
											m_total=0;
										}else{
											if(m_fallos>=3){
												m_total=10;
											}else{
												float t_puntos;
												// m_fotos > 51 means all 52 photos were seen. The
												// factor is about 80/52, so 52 hits gives 10 + 80 =
												// 90 before the penalty, and each 3 seconds past 60
												// costs one point. For example, 40 hits at 75
												// seconds gives 10 + 61.54 − 5 = 66.54, which is
												// saved as 66.
												if(m_fotos>51){
													// All photos seen: points for hits, minus a penalty for time past 60.
													t_puntos=10.0f+(float)m_aciertos*1.5384616f;
													bb_std_lang.print("A : puntos aciertos: "+String.valueOf((t_puntos)));
													float t_p2=m_tablero.m_tiempo-60.0f;
													if(t_p2>0.0f){
														t_puntos-=t_p2/3.0f;
													}
													bb_std_lang.print("D tiempo pasado de 60: "+String.valueOf((t_p2))+" puntos: "+String.valueOf((t_puntos)));
													if(t_puntos<10.0f){
														t_puntos=10.0f;
													}
													if(t_puntos>90.0f){
														t_puntos=90.0f;
													}
												}else{
													// When the round ends on time before all photos were
													// seen, the factor is about 70/52, so the score runs
													// from 10 to at most 80. For example, 30 hits gives
													// 10 + 40.38 = 50.38, saved as 50.
													t_puntos=10.0f+(float)m_aciertos*1.3461539f;
													if(t_puntos<10.0f){
														t_puntos=10.0f;
													}
													if(t_puntos>80.0f){
														t_puntos=80.0f;
													}
												}
												bb_std_lang.print("E reajustado: "+String.valueOf((t_puntos)));
												// The cast truncates toward zero, so fractional
												// points are dropped rather than rounded.
												m_total=(int)t_puntos;
											}
										}
										c_Integration.m_SavePoints(String.valueOf(m_total));
										m_estado="gameover";
									}else{
										if(t_estado.compareTo("gameover")==0){
											if(bb_input.g_MouseHit(0)!=0){
												if(m_btn_continuar.p_Click(0)){
													if(m_abandoned){
														m_estado="fin";
													}else{
														m_estado="sabiasque";
														// The tip sprite is built only when it is first
														// needed, from the image chosen during loaddata.
														m_sprSabias=(new c_Sprite()).m_Sprite_new2(m_img_sabias);
														m_sprSabias.m_pos.p_Set(c_Display.m_w/2.0f,c_Display.m_h/2.0f);
													}
													m_PlaySnd(m_snd_click,2);
												}
											}
										}else{
											if(t_estado.compareTo("sabiasque")==0){
												if(bb_input.g_MouseHit(0)!=0){
													if(m_btn_continuar.p_Click(0)){
														m_estado="fin";
														m_PlaySnd(m_snd_click,2);
													}
												}
											}else{
												if(t_estado.compareTo("fin")==0){
													// The exit and cancel calls each run once because
													// the state moves straight to close, which
													// p_OnUpdate no longer handles.
													c_Integration.m_ExitGame(String.valueOf(""));
													m_estado="close";
												}else{
													if(t_estado.compareTo("cancela")==0){
														c_Integration.m_CancelGame(String.valueOf(""));
														m_estado="close";
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return 0;
	}
	public final int p_DrawFondo()
	{
		// Tiles draw in index order. Each sprite keeps the quadrant position set in loaddata, so
		// this method must not be called before that state has run.
		for(int t_i=0;t_i<4;t_i=t_i+1){
			m_sprFondo[t_i].p_Draw();
		}
		return 0;
	}
	public final int p_DrawPictogramasAcertados()
	{
		bb_graphics.g_PushMatrix();
		// Everything inside is drawn at half scale, so a 128-unit cell appears 64 pixels wide and
		// the grid top at 830 lands at 415 on screen. Push and Pop keep the scale from leaking
		// into later drawing.
		bb_graphics.g_Scale(0.5f,0.5f);
		int t_x=0;
		int t_y=0;
		for(int t_i=0;t_i<53;t_i=t_i+1){
			// The slot advances for every index, drawn or not, so each pictogram keeps a fixed
			// cell whether or not it was hit.
			if(m_pictogramas[t_i]==1){
				bb_graphics.g_DrawImage(m_img_pic[t_i],t_x*128+64,t_y*128+830,0);
			}
			t_x+=1;
			// Rows hold nine cells. When row 5 starts, the column is bumped to 1, so indices 45 to
			// 52 fill columns 1 to 8 of that last row. For example, index 45 is drawn at x = 1 ×
			// 128 + 64 = 192 before scaling.
			if(t_x>8){
				t_x=0;
				t_y+=1;
				if(t_y==5){
					t_x+=1;
				}
			}
		}
		bb_graphics.g_PopMatrix();
		return 0;
	}
	@Override
	public final int p_OnRender()
	{
		// The display update and the grey clear come before the state drawing, so every state
		// starts from an empty frame and then layers background, panel and buttons in that order.
		c_Display.m_Update();
		bb_graphics.g_Cls(70.0f,70.0f,70.0f);
		String t_estado=m_estado;
		if(t_estado.compareTo("init")==0){
			m_sprLoading.p_Draw();
		}else{
			if(t_estado.compareTo("loaddata")==0){
				m_sprLoading.p_Draw();
			}else{
				if(t_estado.compareTo("menu")==0){
					p_DrawFondo();
					m_sprMenu.p_Draw();
					m_btn_ayuda.p_Draw();
					m_btn_jugar.p_Draw();
					m_btn_salir.p_Draw();
				}else{
					if(t_estado.compareTo("ayuda")==0){
						p_DrawFondo();
						m_sprAyuda.p_Draw();
						m_btn_atras.p_Draw();
					}else{
						if(t_estado.compareTo("game")==0){
							p_DrawFondo();
							m_tablero.p_Draw();
						}else{
							if(t_estado.compareTo("pause")==0){
								p_DrawFondo();
								m_sprPausa.p_Draw();
								m_btn_ayuda2.p_Draw();
								m_btn_salir.p_Draw();
								m_btn_continuar.p_Draw();
							}else{
								if(t_estado.compareTo("points")==0){
									m_sprLoading.p_Draw();
								}else{
									if(t_estado.compareTo("gameover")==0){
										p_DrawFondo();
										m_sprGameover.p_Draw();
										m_btn_continuar.p_Draw();
										String t_tipo=m_gameover;
										if(t_tipo.compareTo("tiempo")==0){
											// Each text is centred by subtracting half its
											// measured width from the screen centre. Only the
											// tiempo and fallo endings add the hits-out-of-photos
											// line, at slightly different heights to fit their
											// panels.
											m_fnt48b.p_DrawTextLine(String.valueOf(m_aciertos)+" de "+String.valueOf(m_fotos),c_Display.m_w/2.0f-m_fnt48b.p_getWidth(String.valueOf(m_aciertos)+" de "+String.valueOf(m_fotos))/2,345.0f,-1);
											m_fnt48b.p_DrawTextLine(String.valueOf(m_total),c_Display.m_w/2.0f-m_fnt48b.p_getWidth(String.valueOf(m_total))/2,880.0f,-1);
											p_DrawPictogramasAcertados();
										}else{
											if(t_tipo.compareTo("fallo")==0){
												m_fnt48b.p_DrawTextLine(String.valueOf(m_aciertos)+" de "+String.valueOf(m_fotos),c_Display.m_w/2.0f-m_fnt48b.p_getWidth(String.valueOf(m_aciertos)+" de "+String.valueOf(m_fotos))/2,365.0f,-1);
												m_fnt48b.p_DrawTextLine(String.valueOf(m_total),c_Display.m_w/2.0f-m_fnt48b.p_getWidth(String.valueOf(m_total))/2,880.0f,-1);
												p_DrawPictogramasAcertados();
											}else{
												if(t_tipo.compareTo("completado")==0){
													m_fnt48b.p_DrawTextLine(String.valueOf(m_total),c_Display.m_w/2.0f-m_fnt48b.p_getWidth(String.valueOf(m_total))/2,880.0f,-1);
													p_DrawPictogramasAcertados();
												}else{
													if(t_tipo.compareTo("perfecto")==0){
														m_fnt48b.p_DrawTextLine(String.valueOf(m_total),c_Display.m_w/2.0f-m_fnt48b.p_getWidth(String.valueOf(m_total))/2,880.0f,-1);
														p_DrawPictogramasAcertados();
													}
												}
											}
										}
									}else{
										if(t_estado.compareTo("sabiasque")==0){
											p_DrawFondo();
											m_sprSabias.p_Draw();
											m_btn_continuar.p_Draw();
										}else{
											if(t_estado.compareTo("close")==0){
												bb_graphics.g_Cls(0.0f,0.0f,0.0f);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		c_Display.m_Info(1);
		return 0;
	}
	@Override
	public final int p_OnBack()
	{
		return 0;
	}
	@Override
	public final int p_OnResume()
	{
		return 0;
	}
	@Override
	public final int p_OnSuspend()
	{
		return 0;
	}
	@Override
	public final int p_OnLoading()
	{
		return 0;
	}
	@Override
	public final int p_OnClose()
	{
		return 0;
	}
}
