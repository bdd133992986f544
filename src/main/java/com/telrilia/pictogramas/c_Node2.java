package com.telrilia.pictogramas;

class c_Node2{
	c_Node2 m__succ=null;
	c_Node2 m__pred=null;
	c_Pictograma m__data=null;
	public final c_Node2 m_Node_new(c_Node2 t_succ,c_Node2 t_pred,c_Pictograma t_data){
		m__succ=t_succ;
		m__pred=t_pred;
		m__succ.m__pred=this;
		m__pred.m__succ=this;
		m__data=t_data;
		return this;
	}
	public final c_Node2 m_Node_new2(){
		return this;
	}
	/**
	 * Unlinks the node from its neighbours. Its own links are kept, so an enumerator standing on
	 * it can still move forward.
	 */
	public final int p_Remove(){
		m__succ.m__pred=m__pred;
		m__pred.m__succ=m__succ;
		return 0;
	}
}
