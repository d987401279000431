/*
 * Holds Thai and English labels for photo and document buttons, and the Type enum that ActivityAGM
 * uses to key its click handlers.
 */
package com.quaberen.agmegm.classes;

public class ButtonAGM {
    public static final String Take_Photo_Button_TH = "ถ่ายภาพ";
    public static final String Take_Photo_Button_EN = "Take Photo";
    public static final String Re_Take_Photo_Button_TH = "ถ่ายใหม่";
    public static final String Re_Take_Photo_Button_EN = "Re - Take";
    public static final String Take_Document_Button_TH = "เพิ่มรูปเอกสาร";
    public static final String Take_Document_Button_EN = "Take Document";

    public ButtonAGM() {
    }

    /**
     * Each constant names one button kind, and ActivityAGM keeps at most one handler per constant.
     */
    public static enum Type {
        Back,
        Next,
        Finish,
        Yes,
        No,
        Lang,
        Logout;

        private Type() {
        }
    }
}
