/*
 * Animates a selectable picture through a string state machine: waitIn (timer delay), in (grows
 * horizontally), wait, touch (enlarged), waitOut (timer delay) and out (shrinks, then is removed).
 * Every live instance sits in the shared static list m_lista, which must be set before the
 * constructor runs. UpdateAll, DrawAll, ClickAll and DestroyAll each walk that list.
 */
package com.telrilia.pictogramas;

class c_Pictograma{
	static c_List2 m_lista;
	String m_estado="waitIn";
	c_Timer m_timer=null;
	int m_time=0;
	c_Sprite m_spr=null;
	boolean m_correcto=false;
	public final int p_Destroy(){
		m_spr=null;
		m_timer=null;
		m_lista.p_RemoveEach(this);
		return 0;
	}
	public final int p_Update(){
		String t_state=m_estado;
		if(t_state.compareTo("waitIn")==0){
			m_timer.p_Update();
			// The same m_time threshold sets both the entry delay and the exit delay.
			if(m_timer.m_ticks>=m_time){
				m_timer.p_Stop();
				m_estado="in";
			}
		}else if(t_state.compareTo("in")==0){
			// Moves scale.x toward 1 by m_d/4 of the remaining gap on each update; with m_d of 1
			// it goes 0, 0.25, 0.4375 and so on, then snaps to 1 once it passes 0.95.
			m_spr.m_scale.m_x+=(1.0f-m_spr.m_scale.m_x)/(4.0f/c_Display.m_d);
			if(m_spr.m_scale.m_x>0.95f){
				m_spr.m_scale.m_x=1.0f;
				m_estado="wait";
			}
		}else if(t_state.compareTo("wait")==0){
		}else if(t_state.compareTo("touch")==0){
			m_spr.m_scale.p_Set(1.25f,1.25f);
		}else if(t_state.compareTo("waitOut")==0){
			m_timer.p_Update();
			if(m_timer.m_ticks>=m_time){
				m_timer.p_Stop();
				m_estado="out";
			}
		}else if(t_state.compareTo("out")==0){
			m_spr.m_scale.m_x+=(0.0f-m_spr.m_scale.m_x)/(4.0f/c_Display.m_d);
			if(m_spr.m_scale.m_x<0.05f){
				p_Destroy();
			}
		}
		return 0;
	}
	public static int m_UpdateAll(){
		c_Enumerator2 t_it=m_lista.p_ObjectEnumerator();
		while(t_it.p_HasNext()){
			c_Pictograma t_o=t_it.p_NextObject();
			t_o.p_Update();
		}
		return 0;
	}
	public static int m_DestroyAll(){
		c_Enumerator2 t_it=m_lista.p_ObjectEnumerator();
		while(t_it.p_HasNext()){
			c_Pictograma t_o=t_it.p_NextObject();
			t_o.m_estado="waitOut";
			// The timer was stopped when waitIn ended, so it is played again here to time the exit
			// delay.
			t_o.m_timer.p_Play();
		}
		return 0;
	}
	public final c_Pictograma m_Pictograma_new(c_Image t_img,float t_x,float t_y,boolean t_correcto,int t_time){
		m_spr=(new c_Sprite().m_Sprite_new2(t_img));
		m_spr.m_pos.m_x=t_x;
		m_spr.m_pos.m_y=t_y;
		// Starts at zero width so that the in state can grow it open.
		m_spr.m_scale.p_Set(0.0f,1.0f);
		m_correcto=t_correcto;
		m_time=t_time;
		m_timer=new c_Timer().m_Timer_new(50);
		m_timer.p_Play();
		m_lista.p_AddLast2(this);
		return this;
	}
	public final c_Pictograma m_Pictograma_new2(){
		return this;
	}
	public final int p_Click2(c_Vec2 t_dot){
		// The hit box is a fixed 128 by 128 square centred on pos that ignores scale, and a
		// picture already in touch cannot be hit again.
		if(m_estado.compareTo("touch")!=0 && t_dot.m_x>=m_spr.m_pos.m_x-64.0f && t_dot.m_y>=m_spr.m_pos.m_y-64.0f && t_dot.m_x<=m_spr.m_pos.m_x+64.0f && t_dot.m_y<=m_spr.m_pos.m_y+64.0f){
			m_estado="touch";
			c_Game.m_PlaySnd(c_Game.m_snd_click2,2);
			if(m_correcto){
				return 1;
			}else{
				return -1;
			}
		}
		return 0;
	}
	public static int m_ClickAll(c_Vec2 t_dot){
		c_Enumerator2 t_it=m_lista.p_ObjectEnumerator();
		while(t_it.p_HasNext()){
			c_Pictograma t_o=t_it.p_NextObject();
			int t_result=t_o.p_Click2(t_dot);
			// Stops at the first hit, so one tap selects at most one picture, the earliest in list
			// order.
			if(t_result!=0){
				return t_result;
			}
		}
		return 0;
	}
	public final int p_Draw(){
		m_spr.p_Draw();
		return 0;
	}
	public static int m_DrawAll(){
		c_Enumerator2 t_it=m_lista.p_ObjectEnumerator();
		while(t_it.p_HasNext()){
			c_Pictograma t_o=t_it.p_NextObject();
			t_o.p_Draw();
		}
		return 0;
	}
}
