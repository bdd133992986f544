/*
 * Interval timer polled once per frame: p_Play starts it, and p_Update compares bb_app.g_Millisecs
 * with the last tick time, raising m_tick for one call once m_milis have passed. p_Reset and
 * p_Stop restart the interval.
 */
package com.telrilia.pictogramas;

class c_Timer{
	int m_milis = 0;
	int m_state = 0;
	int m_old_ms = 0;
	int m_ticks = 0;
	boolean m_tick = false;

	public final c_Timer m_Timer_new(int p_interval){
		this.m_milis = p_interval;
		this.m_state = 0;
		this.p_Reset();
		return this;
	}
	public final c_Timer m_Timer_new2(){
		return this;
	}
	public final int p_Reset(){
		this.m_old_ms = bb_app.g_Millisecs();
		this.m_ticks = 0;
		this.m_tick = false;
		return 0;
	}
	public final int p_Play(){
		if(this.m_state==0){
			this.p_Reset();
		}
		this.m_state = 1;
		return 0;
	}
	// Sets m_tick for a single update each time the interval elapses
	public final int p_Update(){
		if(this.m_tick==true){
			this.m_tick = false;
		}
		if(this.m_state==1 && bb_app.g_Millisecs()-this.m_old_ms>=this.m_milis){
			// The next interval counts from this update, not from the previous deadline.
			this.m_old_ms = bb_app.g_Millisecs();
			this.m_ticks += 1;
			this.m_tick = true;
		}
		return 0;
	}
	public final int p_Stop(){
		this.m_state = 0;
		this.p_Reset();
		return 0;
	}
}
