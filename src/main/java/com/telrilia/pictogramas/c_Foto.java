/*
 * Animated picture that unfolds vertically: each instance wraps a sprite whose vertical scale
 * starts at zero and is driven by a string state machine in p_Update. Every instance is appended
 * to the shared static list m_lista, which m_UpdateAll and m_DrawAll walk each frame. m_lista must
 * hold a list before any instance is built.
 */
package com.telrilia.pictogramas;

class c_Foto {
    static c_List m_lista;
    String m_estado = "waitIn";
    c_Timer m_timer = null;
    c_Sprite m_spr = null;

    public final int p_Update() {
        String t_state = this.m_estado;
        if (t_state.compareTo("waitIn") == 0) {
            // Waits for the timer's first tick before the picture starts to open.
            this.m_timer.p_Update();
            if (this.m_timer.m_ticks >= 1) {
                this.m_timer.p_Stop();
                this.m_estado = "in";
            }
        } else if (t_state.compareTo("in") == 0) {
            // With m_d at 1, this closes a quarter of the remaining gap per update, so from 0 the
            // scale passes 0.95 on the eleventh update (about 0.958) and is snapped to 1.
            this.m_spr.m_scale.m_y += (1.0f - this.m_spr.m_scale.m_y) / (4.0f / c_Display.m_d);
            if (this.m_spr.m_scale.m_y > 0.95f) {
                this.m_spr.m_scale.m_y = 1.0f;
                this.m_estado = "wait";
            }
        } else if (t_state.compareTo("wait") == 0) {
        } else if (t_state.compareTo("waitOut") == 0) {
            this.m_timer.p_Update();
            if (this.m_timer.m_ticks >= 1) {
                this.m_timer.p_Stop();
                this.m_estado = "out";
            }
        } else if (t_state.compareTo("out") == 0) {
            // Shrinks the vertical scale toward 0 with the same quarter-step easing.
            this.m_spr.m_scale.m_y += (0.0f - this.m_spr.m_scale.m_y) / (4.0f / c_Display.m_d);
            if (this.m_spr.m_scale.m_x < 0.05f) {
            }
        }
        return 0;
    }

    public static int m_UpdateAll() {
        c_Enumerator it = m_lista.p_ObjectEnumerator();
        while (it.p_HasNext()) {
            it.p_NextObject().p_Update();
        }
        return 0;
    }

    public final c_Foto m_Foto_new(c_Image image, float x, float y) {
        this.m_spr = new c_Sprite().m_Sprite_new2(image);
        this.m_spr.m_pos.m_x = x;
        this.m_spr.m_pos.m_y = y;
        this.m_spr.m_scale.p_Set(1.0f, 0.0f);
        this.m_timer = new c_Timer().m_Timer_new(50);
        this.m_timer.p_Play();
        m_lista.p_AddLast(this);
        return this;
    }

    public final c_Foto m_Foto_new2() {
        return this;
    }

    public final int p_Draw() {
        this.m_spr.p_Draw();
        return 0;
    }

    public static int m_DrawAll() {
        c_Enumerator it = m_lista.p_ObjectEnumerator();
        while (it.p_HasNext()) {
            it.p_NextObject().p_Draw();
        }
        return 0;
    }
}
