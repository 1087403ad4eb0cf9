/*
 * Builds a fixed-size, always-on-top Swing window from a JSON payload or a plain message, with
 * every component placed at an absolute position scaled to the screen. Each argument-taking
 * constructor stores the payload, computes a scale factor and then calls initComponents. Entry
 * builds the frame again on the event thread, shows it and then blocks the caller. initComponents
 * picks its layout by whether PropertyUtil.getMsg returns a non-null message, and a short value
 * under a certain JSON key instead gives a reduced layout that returns early. Click handlers copy
 * text to the system clipboard and show a Toast.
 */
package com.garnedor.hussar.core.ui;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.garnedor.hussar.CoreVersion;
import com.garnedor.hussar.core.Contact;
import com.garnedor.hussar.core.ContactInfomation;
import com.garnedor.hussar.core.base.tips.Tip;
import com.garnedor.hussar.core.base.warpper.BaseControllerWarpper;
import com.garnedor.hussar.core.bouncycastle.asn1.ASN1ParsingException;
import com.garnedor.hussar.core.cache.CacheEntry;
import com.garnedor.hussar.core.qr.QRCodeUtil;
import com.garnedor.hussar.core.support.ClassKit;
import com.garnedor.hussar.core.support.exception.CoreExceptionHandler;
import com.garnedor.hussar.core.util.PingYinUtil;
import com.garnedor.hussar.core.util.PropertyUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class UI {

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Text encoded into the main QR image by initComponents. The String constructor stores the raw
     * message here and leaves jsonObject as an empty object, so the key checks in initComponents
     * find nothing for that path.
     */
    private String jsonString = "";

    private JSONObject jsonObject = new JSONObject();
    /**
     * Static and shared by all instances, so a failed read in initComponents leaves whatever image
     * an earlier instance loaded, or null if none has loaded one.
     */
    private static BufferedImage qrImage = null;

    /**
     * Passing a null owner means no callback runs when another program later replaces the
     * clipboard contents.
     */
    public static void setSysClipboardText(String writeMe) {
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable tText = new StringSelection(writeMe);
        clip.setContents(tText, null  );
    }

    /**
     * Unlike the other constructors, this one does not call computeScale, so scale keeps its
     * default 0.0 and every scaleValue result here is 0.
     */
    public UI() {
        initComponents();
    }

    /**
     * Design size in unscaled pixels. Each size in initComponents goes through scaleValue, so
     * these numbers set the proportions and computeScale sets the final pixel size.
     */
    private static final int baseWidth = 996;
    private static final int baseHeight = 620;
    private double scale;
    private int width, height;
    private JTextField headerField;

    // 正常的主窗口
    JFrame frame;
    /**
     * Entry polls this flag and returns only after it becomes false. It starts true.
     */
    boolean narrow = true;
    boolean keepOpen=false;

    /**
     * Takes the smaller of the two axis ratios so the design fits half the screen in both
     * directions, then raises it to at least 0.8. For example, on a 1366x768 screen the width
     * ratio is 683/996 ≈ 0.686 and the height ratio is 384/620 ≈ 0.619. The minimum is 0.619,
     * which is raised to 0.8, giving width 796 and height 496.
     */
    private void computeScale() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int w = (int) screenSize.getWidth();
        int h = (int) screenSize.getHeight();

        // 根据分辨率设置缩放比例
        double widthScale = (double) w * 0.5 / baseWidth;
        double heightScale = (double) h * 0.5 / baseHeight;
        // 选择较小的缩放比例，以保持比例不变
        scale =  Math.min(widthScale, heightScale);
        // The floor can push the window past half the screen on small displays, because 0.8 is
        // used even when the fitted ratio is lower.
        scale = Math.max(scale, 0.8); // 最小缩放比率为0.8
        width = (int) (baseWidth * scale);
        height = (int) (baseHeight * scale);
    }

    /**
     * Shows the window and then blocks the calling thread, checking narrow once per second. An
     * interrupt during the sleep is swallowed and the loop continues.
     */
    public void Entry() {

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs initComponents a second time after the constructor's run and replaces frame
                // with the new window. The frame built by the constructor is never made visible
                // here.
                initComponents();
                frame.setVisible(true);
            }
        });
        while (narrow) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * keepOpen is stored before layout. computeScale must run before initComponents, or every
     * scaled size is 0.
     */
    public UI(JSONObject jsonObject, boolean keepOpen) {
        this.keepOpen=keepOpen;
        setJsonString(jsonObject.toJSONString());
        setJsonObject(jsonObject);
        computeScale();
        initComponents();
    }

    public UI(JSONObject jsonObject) {
        setJsonString(jsonObject.toJSONString());
        setJsonObject(jsonObject);
        computeScale();
        initComponents();
    }

    public UI(String msg) {
        setJsonString(msg);
        computeScale();
        initComponents();
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Parses a decoded JSON string and then blocks in Entry until narrow becomes false.
     */
    public static void main(String[] args) {
        String source = CacheEntry.decodeString("");

        JSONObject jsonObject1 = JSON.parseObject(source);
        new UI(jsonObject1).Entry();
    }

    /**
     * Multiplies and truncates toward zero. With scale 0.8, scaleValue(45) gives 36 and
     * scaleValue(249) gives 199.
     */
    private int scaleValue(int value) {
        return (int) (value * scale);
    }
    /**
     * Creates a new frame on every call and fills it in a fixed order. Later components are added
     * after earlier ones, so the earlier ones stay on top where they overlap, apart from the QR
     * icon button, whose order is set explicitly. There are two exits: the short-value branch
     * returns early, and in b mode the method returns before the big QR button is added.
     */
    private void initComponents() {
        String title = PingYinUtil.decodeText("");
        String msg = CacheEntry.decodeString("");
        String license = ""+
                CoreVersion.licFileName +
                ""+
                CoreVersion.licFileName +
                ""
                ;
        boolean b = false;
        // 布局标志仅在本方法内使用，不受同名字段影响
        boolean narrowLayout = false;
        String qrMsg = "";
        PropertyUtil.newInstance(PingYinUtil.decodeText(""));
        // A non-null result switches the window into b mode, which changes the title, the main
        // message, the license text, the frame height and which QR content is drawn.
        String licenseMsg = PropertyUtil.getMsg(CacheEntry.decodeString(""), PingYinUtil.decodeText(""));
        String errPre = CacheEntry.decodeString("");
        if (licenseMsg != null) {

            b = true;
            title = errPre + "";
            msg = PingYinUtil.decodeText("");
            // qrMsg stays empty unless the payload has the key. It is then shown in confirmField
            // and copied to the clipboard when that field is clicked.
            if (jsonObject != null) {
                if (jsonObject.containsKey(CacheEntry.decodeString(""))) {
                    qrMsg = (String) jsonObject.get(PingYinUtil.decodeText(""));
                }
            }


            license = ""+licenseMsg
                    +""+
                    CoreVersion.licFileName+
                    ""+
                    CoreVersion.licFileName+
                    ""
            ;
        }

        frame = new JFrame();
        frame.setResizable(false);

        frame.setTitle(title);

        frame.setType(Window.Type.UTILITY);

        frame.getContentPane().setBackground(new Color(255, 255, 255));

        // 根据不同情况设置窗口大小
        int frameWidth;
        int frameHeight;
        // In b mode the window is 996x550 design units, and otherwise 996x750. At scale 0.8 these
        // become 796x440 and 796x600.
        if (b) {
            frameWidth = scaleValue(baseWidth);
            frameHeight = scaleValue(550);
        }else {
            if (narrowLayout) {
                frameWidth = scaleValue(857);
                frameHeight = scaleValue(550);
            } else {
                frameWidth = scaleValue(baseWidth);
                frameHeight = scaleValue(750);
            }
        }
        frame.setBounds(100, 100, frameWidth, frameHeight);

        // Closing this window ends the whole JVM, not just the dialog.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // With a null layout, each component must get explicit bounds or it will not be visible.
        frame.getContentPane().setLayout(null);

        // 让窗口在屏幕中央显示
        frame.setLocationRelativeTo(null);
        frame.setAlwaysOnTop(true);
        headerField = new JTextField();
        if (narrowLayout)
        headerField.setBounds(-1, 0, scaleValue(857), scaleValue(45));
        else
        headerField.setBounds(-1, 0, scaleValue(baseWidth), scaleValue(45));

        headerField.setHorizontalAlignment(SwingConstants.CENTER);
        headerField.setBackground(new Color(255, 255, 255));
        headerField.setForeground(new Color(0, 0, 0));
        headerField.setEditable(false);
        headerField.setText(CacheEntry.decodeString(""));
        headerField.setFont(new Font(PingYinUtil.decodeText(""), Font.BOLD, scaleValue(24)));
        frame.getContentPane().add(headerField);
        headerField.setColumns(10);
        // If the value is shorter than 20 characters, only the header and these two text areas are
        // shown and the method returns. The license text, contact controls and QR images are then
        // never built.
        if (jsonObject.containsKey(CacheEntry.decodeString("")) && jsonObject.getString(PingYinUtil.decodeText("")).length() < 20) {

            JTextArea errorMsgField = new JTextArea();
            if (narrowLayout)
            errorMsgField.setBounds(scaleValue(50), scaleValue(100), scaleValue(857), scaleValue(150));
            else
            errorMsgField.setBounds(scaleValue(50), scaleValue(100), scaleValue(baseWidth), scaleValue(150));

            errorMsgField.setEditable(false);
            errorMsgField.setFont(new Font(CacheEntry.decodeString(""), Font.PLAIN, scaleValue(25)));
            errorMsgField.setBackground(new Color(255, 255, 255));
            errorMsgField.setForeground(new Color(255, 150, 150));
            errorMsgField.setText(PingYinUtil.decodeText(""));
            frame.getContentPane().add(errorMsgField);


            JTextArea deviceIdInfoField = new JTextArea();
            if (narrowLayout)
            deviceIdInfoField.setBounds(0, scaleValue(300), scaleValue(857), scaleValue(50));
            else
            deviceIdInfoField.setBounds(0, scaleValue(300), scaleValue(baseWidth), scaleValue(50));

            deviceIdInfoField.setEditable(false);
            deviceIdInfoField.setFont(new Font(CacheEntry.decodeString(""), Font.PLAIN, scaleValue(18)));
            deviceIdInfoField.setBackground(new Color(255, 255, 255));
            deviceIdInfoField.setForeground(new Color(255, 150, 150));
            deviceIdInfoField.setText(PingYinUtil.decodeText(""));
            frame.getContentPane().add(deviceIdInfoField);
            return;
        }

        // From here on is the full layout, reached when the early branch did not return.
        JTextArea errorMsgField = new JTextArea();
        errorMsgField.setBounds(scaleValue(40), scaleValue(100), scaleValue(800), scaleValue(80));
        errorMsgField.setEditable(false);
        errorMsgField.setFont(new Font(CacheEntry.decodeString(""), Font.BOLD, scaleValue(20)));
        errorMsgField.setBackground(new Color(255, 255, 255));
        errorMsgField.setForeground(new Color(0, 0, 0));
        errorMsgField.setText(msg);
        frame.getContentPane().add(errorMsgField);
        // The hover hint and the clickable qrMsg field exist only in b mode.
        if (b || narrowLayout) {

            JTextArea noticeField = new JTextArea();
            noticeField.setText(PingYinUtil.decodeText(""));
            noticeField.setBackground(new Color(88, 87, 86));
            noticeField.setForeground(new Color(255, 255, 255));
            // Starts hidden. confirmField's mouseEntered shows it and mouseExited hides it again.
            noticeField.setBounds(scaleValue(155), scaleValue(340), scaleValue(156), scaleValue(48));

            noticeField.setEditable(false);
            noticeField.setVisible(false);
            noticeField.setFont(new Font(CacheEntry.decodeString(""), Font.BOLD, scaleValue(12)));
            RoundedBorder roundedBorder = new RoundedBorder(new Color(88, 87, 86), 2, 16, 0);
            noticeField.setBorder(roundedBorder);
            frame.getContentPane().add(noticeField);
            // Copied into an effectively final local so the anonymous listener below can capture
            // it.
            String finalQrMsg1 = qrMsg;

            JTextArea confirmField = new JTextArea();
            confirmField.setText("" + qrMsg);
            confirmField.setBackground(new Color(255, 255, 255));
            confirmField.setForeground(new Color(39, 149, 247));
            confirmField.setBounds(scaleValue(110), scaleValue(385), scaleValue(620), scaleValue(80));
            confirmField.setEditable(false);
            confirmField.setFont(new Font(PingYinUtil.decodeText(""), Font.BOLD, scaleValue(20)));
            RoundedBorder roundedBorder1 = new RoundedBorder(new Color(39, 149, 247), 2, 16, 0);
            confirmField.setBorder(roundedBorder1);

            confirmField.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            confirmField.addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    UI.setSysClipboardText(finalQrMsg1);
                    Toast toast = new Toast(frame, ASN1ParsingException.decodeMessage(""), 3000, 0);
                    toast.start();
                }

                @Override
                public void mousePressed(MouseEvent e) {

                }

                @Override
                public void mouseReleased(MouseEvent e) {

                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    noticeField.setVisible(true);
                }

                @Override
                public void mouseExited(MouseEvent e) {

                    noticeField.setVisible(false);
                }
            });
            frame.getContentPane().add(confirmField);
        }

        JTextArea errorMsgField1 = new JTextArea();
        // The width is measured from the frame's right edge, leaving room for the contact button.
        // At scale 0.8 and frame width 796 it is 796 - 112 = 684.
        errorMsgField1.setBounds(scaleValue(40), scaleValue(180), frameWidth - scaleValue(140), scaleValue(151));
        errorMsgField1.setEditable(false);
        errorMsgField1.setFont(new Font(CacheEntry.decodeString(""), Font.PLAIN, scaleValue(20)));
        errorMsgField1.setBackground(new Color(248, 248, 250));
        errorMsgField1.setForeground(new Color(0, 0, 0));
        errorMsgField1.setLineWrap(true);
        errorMsgField1.setWrapStyleWord(true);
        errorMsgField1.setText(license);
        if (b||narrowLayout) {
            String finalQrMsg = qrMsg;
            errorMsgField1.addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    Point point = e.getPoint();
                    int x = point.x; // 获取事件发生时鼠标的X坐标
                    int y = point.y; // 获取事件发生时鼠标的Y坐标
                    // The hit area uses fixed, unscaled pixels in the text area's own coordinates.
                    // For example, a click at (600, 10) is ignored, while one at (100, 10) copies
                    // text.
                    if (!(x >= 0 && x <= 520 && y >= 0 && y < 45)) {
                        return;
                    } else {
                        // Always false here, so a click in the hit area copies licenseMsg and
                        // shows the BaseControllerWarpper notice.
                        if (narrowLayout) {
                            UI.setSysClipboardText(finalQrMsg);
                            Toast toast = new Toast(frame, ClassKit.decodeLabel(""), 3000, 0);
                            toast.start();
                            return;
                        } else {
                            UI.setSysClipboardText(licenseMsg);
                            Toast toast = new Toast(frame, BaseControllerWarpper.decodeNotice(""), 3000, 0);
                            toast.start();
                        }
                    }
                }

                @Override
                public void mousePressed(MouseEvent e) {

                }

                @Override
                public void mouseReleased(MouseEvent e) {

                }

                @Override
                public void mouseEntered(MouseEvent e) {

                }

                @Override
                public void mouseExited(MouseEvent e) {

                }
            });
        }

        frame.getContentPane().add(errorMsgField1);

        List<Contact> contactList = ContactInfomation.getContactInfo();

        // Each contact is written as a line break followed by the name and phone. The listeners
        // capture this buffer, and substring(2) strips the leading "\r\n". If the contact list is
        // empty, substring(2) on an empty string throws StringIndexOutOfBoundsException.
        StringBuffer stringBuffer = new StringBuffer();
        for (Contact contact : contactList) {
            String nameString = contact.getName();
            String phoneString = contact.getTelephone();
            stringBuffer.append("\r\n").append(nameString).append(" ").append(phoneString);
        }

        JTextArea contactField = new JTextArea();
        contactField.setText(stringBuffer.toString().substring(2));
        contactField.setBackground(new Color(39, 149, 247));
        contactField.setForeground(new Color(255, 255, 255));
        // The popup is placed left of the contact button and starts hidden. Hovering over the
        // contact button or the icon button shows it, and leaving either one hides it again.
        contactField.setBounds(frameWidth -scaleValue( 250), scaleValue(330), scaleValue(222), scaleValue(80));
        contactField.setEditable(false);
        contactField.setVisible(false);
        contactField.setFont(new Font(PingYinUtil.decodeText(""), Font.BOLD, scaleValue(20)));
        RoundedBorder roundedBorder = new RoundedBorder(new Color(39, 149, 247), 2, 16, 0);
        contactField.setBorder(roundedBorder);
        frame.getContentPane().add(contactField);

        JTextArea contactButton = new JTextArea();
        contactButton.setText(CacheEntry.decodeString(""));
        contactButton.setBackground(new Color(39, 149, 247));
        contactButton.setForeground(new Color(255, 255, 255));
        // A tall, narrow strip 45 by 150 design units, set 75 units in from the right edge.
        contactButton.setBounds(frameWidth - scaleValue(75), scaleValue(180), scaleValue(45), scaleValue(150));
        contactButton.setEditable(false);
        contactButton.setFont(new Font(PingYinUtil.decodeText(""), Font.BOLD, scaleValue(18)));
        contactButton.setLineWrap(true);
        RoundedBorder roundedBorder1 = new RoundedBorder(new Color(69, 145, 245), 2, 16, 0);
        contactButton.setBorder(roundedBorder1);
        contactButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // A click copies the contact text and shows the popup. Leaving the button then hides the
        // popup again through mouseExited.
        contactButton.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                setSysClipboardText(""+stringBuffer.toString().substring(2));
                contactField.setVisible(true);
                Toast toast = new Toast(frame, Tip.decodeTip(""), 3000, 0);
                toast.start();
            }

            @Override
            public void mousePressed(MouseEvent e) {

            }

            @Override
            public void mouseReleased(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {
                contactField.setVisible(false);

            }

            @Override
            public void mouseEntered(MouseEvent e) {
                contactField.setText(stringBuffer.toString().substring(2));
                contactField.setVisible(true);

            }
        });
        if (!narrowLayout) {
            frame.getContentPane().add(contactButton);
            JButton jButton;


            try {

                // If the read fails, only the stack trace is printed and the button below uses the
                // previous static qrImage.
                qrImage = ImageIO.read(QRCodeUtil.BaseToInputStream(""));

            } catch (IOException e) {
                e.printStackTrace();
            }
            jButton = new JButton(new ImageIcon(qrImage));

            jButton.setBackground(new Color(0, 140, 238));
            // These bounds lie inside the contact button's area: x runs from frameWidth-67 to
            // frameWidth-37, within frameWidth-75 to frameWidth-30, and y from 188 to 218, within
            // 180 to 330.
            jButton.setBounds(frameWidth - scaleValue(67), scaleValue(188), scaleValue(30), scaleValue(30));

            jButton.setBorderPainted(false);
            jButton.setFocusPainted(false);
            jButton.setContentAreaFilled(false);

            jButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            frame.getContentPane().add(jButton);

            // Index 1 puts this button ahead of the contact button added just before it in paint
            // order, so the icon draws over the strip instead of being hidden by it.
            frame.getContentPane().setComponentZOrder(jButton, 1);
            jButton.addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    setSysClipboardText(""+stringBuffer.toString().substring(2));
                    contactField.setVisible(true);

                    Toast toast = new Toast(frame, CoreExceptionHandler.decodeHint(""), 3000, 0);
                    toast.start();
                }

                @Override
                public void mousePressed(MouseEvent e) {

                }

                @Override
                public void mouseReleased(MouseEvent e) {

                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    contactField.setText(stringBuffer.toString().substring(2));
                    contactField.setVisible(true);
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    contactField.setVisible(false);

                }
            });
        }

        // In normal mode the QR encodes jsonString at 249 design units. In b mode it encodes
        // licenseMsg at 230 units together with a second stream from QRCodeUtil.
        int qrImgSize =scaleValue( 249);
        int lqrImgSize =scaleValue( 230);

        BufferedImage logoImg = QRCodeUtil.getBufferedImage(getJsonString(),qrImgSize);
        if (b)
            logoImg = QRCodeUtil.getBufferedImage(licenseMsg, lqrImgSize, QRCodeUtil.BaseToInputStream(""));
        JButton jButton1 = new JButton(new ImageIcon(logoImg));
        jButton1.setBackground(new Color(0, 140, 238));

        jButton1.setBounds(scaleValue(360), scaleValue(380), scaleValue(260), scaleValue(270));

        jButton1.setBorderPainted(true);
        TitledBorder borderTitle1 = BorderFactory.createTitledBorder(CacheEntry.decodeString(""));
        borderTitle1.setTitleJustification(TitledBorder.CENTER);
        borderTitle1.setTitlePosition(TitledBorder.BOTTOM);
        borderTitle1.setTitleFont(new Font(PingYinUtil.decodeText(""), Font.PLAIN, scaleValue(18)));
        borderTitle1.setTitleColor(new Color(39, 149, 247));
        jButton1.setBorder(borderTitle1);

        jButton1.setFocusPainted(false);
        jButton1.setContentAreaFilled(false);
        // In b mode the QR button is fully configured but never added, so the window shows no big
        // QR code.
        if (b||narrowLayout) {
            return;
        }
        frame.getContentPane().add(jButton1);
    }

    public String getJsonString() {
        return jsonString;
    }
}
