/*
 * Bitmap font built from one image and a text table of eight integers per character, found at the
 * character code times eight. The constructor fills the table from the text. Measuring and drawing
 * then read each character's source rectangle (slots 1 to 4), draw offsets (slots 5 and 6) and
 * advance (slot 7).
 */
package com.telrilia.pictogramas;

class c_Font {
    c_Image m_img = null;
    // 8 values per character code
    int[] m_data = new int[2048];

    public final c_Font m_Font_new(c_Image f_image, String f_data) {
        this.m_img = f_image;
        String[] arr = bb_std_lang.split(f_data, String.valueOf('\n'));
        int cont = 0;
        // The last element of the split is never parsed. Each other line without a '#' fills the
        // next eight slots, so the n-th data line describes character code n.
        for (int i = 0; i < arr.length - 1; i++) {
            // lines containing '#' are skipped
            if (!(arr[i].indexOf("#") != -1)) {
                String[] sub = bb_std_lang.split(arr[i], ",");
                int j = 0;
                while (j <= 7) {
                    this.m_data[cont] = Integer.parseInt(sub[j].trim());
                    j++;
                    cont++;
                }
            }
        }
        return this;
    }

    public final c_Font m_Font_new2() {
        return this;
    }

    public final int p_getWidth(String line) {
        int n = 0;
        for (int i = 0; i < line.length(); i++) {
            // Sums the advances, so "AB" with advances 10 and 12 measures 22.
            n += this.m_data[(line.charAt(i) * 8) + 7];
        }
        return n;
    }

    public final int p_getHeight(String line) {
        int n = 0;
        for (int i = 0; i < line.length(); i++) {
            // Keeps the largest height plus vertical offset of any character.
            if (n < this.m_data[(line.charAt(i) * 8) + 4] + this.m_data[(line.charAt(i) * 8) + 6]) {
                n = this.m_data[(line.charAt(i) * 8) + 4] + this.m_data[(line.charAt(i) * 8) + 6];
            }
        }
        return n;
    }

    public final int p_DrawTextLine(String line, float x, float y, int finLinea) {
        int fin;
        // A finLinea of -1 or less draws the whole line; otherwise only that many leading
        // characters are drawn.
        if (finLinea > -1) {
            fin = finLinea;
        } else {
            fin = line.length();
        }
        for (int i = 0; i < fin; i++) {
            bb_graphics.g_DrawImageRect(this.m_img, this.m_data[(line.charAt(i) * 8) + 5] + x, this.m_data[(line.charAt(i) * 8) + 6] + y, this.m_data[(line.charAt(i) * 8) + 1], this.m_data[(line.charAt(i) * 8) + 2], this.m_data[(line.charAt(i) * 8) + 3], this.m_data[(line.charAt(i) * 8) + 4], 0);
            x += (float) this.m_data[(line.charAt(i) * 8) + 7];
        }
        return 0;
    }
}
