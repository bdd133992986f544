package com.telrilia.pictogramas;

class c_Node{
	c_Node m__succ=null;
	c_Node m__pred=null;
	c_Foto m__data=null;
	/**
	 * Links itself between pred and succ, so with (head, head.pred) it becomes the last node.
	 */
	public final c_Node m_Node_new(c_Node t_succ,c_Node t_pred,c_Foto t_data){
		m__succ=t_succ;
		m__pred=t_pred;
		m__succ.m__pred=this;
		m__pred.m__succ=this;
		m__data=t_data;
		return this;
	}
	public final c_Node m_Node_new2(){
		return this;
	}
}
