/*
 * A message carrying any content object, which its receiver must interpret.
 */
package org.valvoVo.messenger;

public class Message {

    private Object content;

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
