/*
 * Sentinel node that starts with its successor and predecessor both pointing to itself.
 */
package com.telrilia.pictogramas;

class c_HeadNode extends c_Node{
	public final c_HeadNode m_HeadNode_new(){
		super.m_Node_new2();
		m__succ=(this);
		m__pred=(this);
		return this;
	}
}
