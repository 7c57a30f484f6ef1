/*
 * Static help-screen entries grouped into two sections, coins and reading content. Each entry
 * gives its row type, title and body text. values() returns the entries in declaration order, so
 * each TYPE_TITLE header comes before its TYPE_CONTENT rows, and DIV_1 sits between the two
 * groups.
 */
package com.web.ibook.entity;

public enum E_USER_MANUAL {

    /**
     * Header rows return only a title; their body is empty.
     */
    GOLD {
        @Override
        public int getType() {
            return TYPE_TITLE;
        }

        @Override
        public String getTitle() {
            return "金幣問題";
        }

        @Override
        public String getContent() {
            return "";
        }
    },

    /**
     * The coin entries repeat their title as the first line of the body, followed by a blank line;
     * the content entries below do not.
     */
    GOLD_1 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "什麼是金幣？";
        }

        @Override
        public String getContent() {
            return "什麼是金幣？\n" +
                    "\n" +
                    "金幣為紅豆小說APP裏的虛擬貨幣，通過完成簽到、閱讀、分享、轉盤遊戲等任務後可以獲得。";
        }
    },

    GOLD_2 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "金幣的作用？";
        }

        @Override
        public String getContent() {
            return "金幣的作用？\n" +
                    "\n" +
                    "金幣到達一定數值可以在我的金幣中兌換免廣告權益。";
        }
    },

    /**
     * Divider row: both title and body are empty, so only its type sets it apart.
     */
    DIV_1 {
        @Override
        public int getType() {
            return TYPE_DIV;
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getContent() {
            return "";
        }
    },

    /**
     * Header of the second section. Its entries cover brightness, font size, night mode, the
     * simplified/traditional switch, delayed serial updates and sending feedback.
     */
    CONTENT {
        @Override
        public int getType() {
            return TYPE_TITLE;
        }

        @Override
        public String getTitle() {
            return "内容问题";
        }

        @Override
        public String getContent() {
            return "";
        }
    },

    CONTENT_1 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "如何调整亮度？";
        }

        @Override
        public String getContent() {
            return "您进入小说阅读界面后，点击手机屏幕中间，页面会浮出菜单栏，点击亮度标志即可开始调整亮度。";
        }
    },

    CONTENT_2 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "如何调整字体大小？";
        }

        @Override
        public String getContent() {
            return "您进入小说阅读界面后，点击手机屏幕中间，页面会浮出菜单栏，点击设置标志即可进入调整字体大小界面。";
        }
    },

    /**
     * The body also says that tapping the night icon again returns to day mode.
     */
    CONTENT_3 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "如何进入夜间模式？";
        }

        @Override
        public String getContent() {
            return "您进入小说阅读界面后，点击手机屏幕中间，页面会浮出菜单栏，点击夜间标志即可进入夜间阅读模式。再次点击即可切回日间模式。";
        }
    },

    CONTENT_4 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "如何切换简体/繁体？";
        }

        @Override
        public String getContent() {
            return "您进入小说阅读界面后，点击手机屏幕中间，页面会浮出菜单栏，页面右上方有个繁字标志，点击即可切换繁体进行阅读。再次点击即可切回简体。";
        }
    },

    CONTENT_5 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "为什么连载的书籍没有更新？";
        }

        @Override
        public String getContent() {
            return "连载小说的更新取决于作者，红豆小说会在作者更新最新章节后立尽快上线新的章节，如果发现作者长时间没有更新，可点击反馈按钮给我们反馈，我们会尽力催促的。";
        }
    },

    /**
     * Last constant; the semicolon after it ends the constant list before the shared members.
     */
    CONTENT_6 {
        @Override
        public int getType() {
            return TYPE_CONTENT;
        }

        @Override
        public String getTitle() {
            return "如何进行用户反馈？";
        }

        @Override
        public String getContent() {
            return "您可以点击底部导航我的按钮进入我的页面，下滑找到反馈功能，点击反馈进入反馈界面，输入您想要反馈的内容并提交即可。您的反馈我们都会看到并及时回复，您的宝贵意见将能帮助我们将红豆小说做的更好。";
        }
    };

    /**
     * Row type codes returned by getType. The values 1, 2 and 3 are distinct, and every constant
     * returns one of them.
     */
    public static final int TYPE_TITLE = 0x01;
    public static final int TYPE_CONTENT = 0x02;
    public static final int TYPE_DIV = 0x03;

    /**
     * Every constant overrides all three abstract methods, so a new constant must supply all three
     * bodies or it will not compile.
     */
    public abstract int getType();

    public abstract String getTitle();

    public abstract String getContent();
}
