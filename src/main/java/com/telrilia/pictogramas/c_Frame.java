/*
 * Holds an integer x,y pair that m_Frame_new sets together.
 */
package com.telrilia.pictogramas;

class c_Frame {
    int m_x = 0;
    int m_y = 0;

    public final c_Frame m_Frame_new(int x2, int y2) {
        this.m_x = x2;
        this.m_y = y2;
        return this;
    }

    public final c_Frame m_Frame_new2() {
        return this;
    }
}
