package com.telrilia.pictogramas;

/**
 * A feedback icon centred on a point: a countdown digit or the hit, miss or pass tick. It grows
 * in, holds for m_timer, shrinks out and then sets m_estado to "", which the board waits for.
 * The states go in, wait, out, "".
 */
class c_Check{
	String m_estado="in";
	c_Sprite m_spr=null;
	c_Timer m_timer=null;
	public final c_Check m_Check_new(c_Image t_img,float t_x,float t_y){
		m_spr=(new c_Sprite().m_Sprite_new2(t_img));
		m_spr.m_pos.p_Set(t_x,t_y);
		m_spr.m_scale.p_Set(0.0f,0.0f);
		m_timer=new c_Timer().m_Timer_new(400);
		return this;
	}
	public final int p_Update(){
		String t_state=m_estado;
		if(t_state.compareTo("in")==0){
			// The same easing as c_Pictograma, on both axes: a quarter of the gap per update.
			m_spr.m_scale.m_x+=(1.0f-m_spr.m_scale.m_x)/(4.0f/c_Display.m_d);
			if(m_spr.m_scale.m_x>0.95f){
				m_spr.m_scale.m_x=1.0f;
				m_estado="wait";
				m_timer.p_Play();
			}
			m_spr.m_scale.m_y=m_spr.m_scale.m_x;
		}else if(t_state.compareTo("wait")==0){
			m_timer.p_Update();
			if(m_timer.m_ticks>=1){
				m_timer.p_Stop();
				m_estado="out";
			}
		}else if(t_state.compareTo("out")==0){
			m_spr.m_scale.m_x+=(0.0f-m_spr.m_scale.m_x)/(4.0f/c_Display.m_d);
			// About 11 updates in, 400 ms held and 11 updates out: well under a second.
			if(m_spr.m_scale.m_x<0.05f){
				m_spr.m_scale.m_x=0.0f;
				m_estado="";
			}
			m_spr.m_scale.m_y=m_spr.m_scale.m_x;
		}
		return 0;
	}
	public final int p_Draw(){
		// Nothing is drawn once the animation has ended or the check was destroyed.
		if(m_spr!=null && m_estado.compareTo("")!=0){
			m_spr.p_Draw();
		}
		return 0;
	}
	public final int p_Destroy(){
		m_spr=null;
		m_timer=null;
		m_estado="";
		return 0;
	}
}
