/*
 * Plain mutable bean holding a title, content, remark and integer type. Setters store values
 * unchecked, so the strings stay null and type stays 0 until set.
 */
package lorrolio;

public class ChannelData {
    private String title;
    private String content;
    private String remark;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
