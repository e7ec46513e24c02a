package unnamed;

import com.talriren.color.paint.number.R;

/**
 * View ids of the doodle layout activity_map, as DoodleFragment looks them up.
 */
public class ViewIds {
    public static final int MyView = R.id.MyView;
    public static final int circleView = R.id.circleView;
    public static final int myViewL = R.id.myViewL;
    public static final int P1Btn = R.id.P1Btn;
    public static final int P3Btn = R.id.P3Btn;
    public static final int P4Btn = R.id.P4Btn;
    public static final int P5Btn = R.id.P5Btn;
    public static final int P6Btn = R.id.P6Btn;
    public static final int P7Btn = R.id.P7Btn;
    public static final int P8Btn = R.id.P8Btn;
    public static final int P9Btn = R.id.P9Btn;
    public static final int P10Btn = R.id.P10Btn;
    public static final int P11Btn = R.id.P11Btn;
    public static final int P12Btn = R.id.P12Btn;
    public static final int P13Btn = R.id.P13Btn;
    public static final int P14Btn = R.id.P14Btn;
    public static final int P1BtnBG = R.id.P1BtnBG;
    public static final int P3BtnBG = R.id.P3BtnBG;
    public static final int P4BtnBG = R.id.P4BtnBG;
    public static final int P5BtnBG = R.id.P5BtnBG;
    public static final int P6BtnBG = R.id.P6BtnBG;
    public static final int P7BtnBG = R.id.P7BtnBG;
    public static final int P8BtnBG = R.id.P8BtnBG;
    public static final int P9BtnBG = R.id.P9BtnBG;
    public static final int P10BtnBG = R.id.P10BtnBG;
    public static final int P11BtnBG = R.id.P11BtnBG;
    public static final int P12BtnBG = R.id.P12BtnBG;
    public static final int P13BtnBG = R.id.P13BtnBG;
    public static final int P14BtnBG = R.id.P14BtnBG;
    public static final int P3Btn_prime_icon = R.id.P3Btn_prime_icon;
    public static final int P4Btn_prime_icon = R.id.P4Btn_prime_icon;
    public static final int P5Btn_prime_icon = R.id.P5Btn_prime_icon;
    public static final int P6Btn_prime_icon = R.id.P6Btn_prime_icon;
    public static final int P7Btn_prime_icon = R.id.P7Btn_prime_icon;
    public static final int P8Btn_prime_icon = R.id.P8Btn_prime_icon;
    public static final int P9Btn_prime_icon = R.id.P9Btn_prime_icon;
    public static final int P10Btn_prime_icon = R.id.P10Btn_prime_icon;
    public static final int P11Btn_prime_icon = R.id.P11Btn_prime_icon;
    public static final int P12Btn_prime_icon = R.id.P12Btn_prime_icon;
    public static final int P13Btn_prime_icon = R.id.P13Btn_prime_icon;
    public static final int P14Btn_prime_icon = R.id.P14Btn_prime_icon;
    public static final int RvColorBtn = R.id.RvColorBtn;
    public static final int RvSC = R.id.RvSC;
    public static final int ic_close = R.id.ic_close;
    public static final int ic_confirm = R.id.ic_confirm;
    public static final int back_btn = R.id.back_btn;
    public static final int save_btn = R.id.save_btn;
    public static final int SeekbarPaintSize = R.id.SeekbarPaintSize;
    public static final int SeekbarPaintAlpha = R.id.SeekbarPaintAlpha;
    public static final int SeekbarPaintHard = R.id.SeekbarPaintHard;
    public static final int SeekbarL = R.id.SeekbarL;
    public static final int PaintHardLL = R.id.PaintHardLL;
    public static final int sideLL = R.id.sideLL;
    public static final int IvUndo = R.id.IvUndo;
    public static final int IvRedo = R.id.IvRedo;
    public static final int IvPaint = R.id.IvPaint;
    public static final int IvEraser = R.id.IvEraser;
    public static final int IvOpen = R.id.IvOpen;
    public static final int BasePaint = R.id.BasePaint;
    public static final int BaseText = R.id.BaseText;
    public static final int SCPaint = R.id.SCPaint;
    public static final int SCText = R.id.SCText;
    public static final int HSL1 = R.id.HSL1;
    public static final int margin_view = R.id.margin_view;
}
