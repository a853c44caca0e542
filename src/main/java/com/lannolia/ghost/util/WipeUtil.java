/*
 * Hides, deletes or re-attributes page elements by injecting JavaScript into an XWalkView or a
 * WebView, and ignores any other View. Each operation builds a function definition and a call to
 * it, then loads both as javascript: URLs in that order so the function exists in the page before
 * it is called. Arguments are pasted into the call text as they are, so callers pass JavaScript
 * literals with their own quotes, such as "'div'". getOperation turns the OperationType into the
 * quoted word the scripts compare against, and the template methods bundle fixed sets of
 * selectors.
 */
package com.lannolia.ghost.util;

import android.view.View;
import android.webkit.WebView;

import org.xwalk.core.XWalkView;

public class WipeUtil {

    /**
     * 根据标签属性值将标签删除/隐藏
     *
     * @param attrKey   属性名
     * @param attrValue 属性值
     * @param labelName 标签的名称
     */
    public void operateByAttrAndLabelName(View webview, OperationType operationType, String attrKey, String attrValue, String labelName) {
        // Selects by tag first, then keeps only elements whose attribute equals attrValue under
        // ==; with OperationType.ADD neither branch matches and nothing changes.
        String defineScript = "function operateByAttrAndLabelName(operation,attrKey, attrValue, labelName){" +
                "var obj = document.querySelectorAll(labelName);" +
                "if (obj.length != 0) {" +
                "for (var i = 0; i < obj.length; i++) {" +
                "if (obj[i].getAttribute(attrKey) == attrValue){" +
                "if (operation == 'delete') {" +
                "obj[i].parentNode.removeChild(obj[i]);" +
                "} else if(operation == 'hidden'){" +
                "obj[i].style.visibility = 'hidden';" +
                "}" +
                "}" +
                "}" +
                "}" +
                "}";
        String callScript = "operateByAttrAndLabelName(" + getOperation(operationType) + ","
                + attrKey + "," + attrValue + "," + labelName + ")";
        // XWalkView is tested first, and a view of neither type gets no script.
        if (webview instanceof XWalkView) {
            ((XWalkView) webview).load("javascript:" + defineScript, null);
            ((XWalkView) webview).load("javascript:" + callScript, null);
        } else if (webview instanceof WebView) {
            ((WebView) webview).loadUrl("javascript:" + defineScript);
            ((WebView) webview).loadUrl("javascript:" + callScript);
        }
    }

    /**
     * 删除/隐藏一个元素
     *
     * @param operationType 操作类型
     * @param classOrId     元素
     * @param labelName     使用给定的css选择器来查找元素
     */
    public void operateByClassIdAndLabelName(View webview, OperationType operationType, String classOrId, String labelName) {

        // The selector is labelName+attr joined with no space, so 'div' and '#on_starts' become
        // div#on_starts, a div with that id; a class works the same way with a leading dot.
        String defineScript = "function operateByClassIdAndLabelName(operation, attr, labelName){" +
                "var obj = document.querySelectorAll(labelName+attr);" +
                "if (obj.length != 0) {" +
                "for (var i = 0; i < obj.length; i++) {" +
                "if (operation == 'delete') {" +
                "obj[i].parentNode.removeChild(obj[i]);" +
                "} else if(operation == 'hidden'){" +
                "obj[i].style.visibility = 'hidden';" +
                "}" +
                "}" +
                "}" +
                "}";
        String callScript = "operateByClassIdAndLabelName(" + getOperation(operationType) + ","
                + classOrId + "," + labelName + ")";
        if (webview instanceof XWalkView) {
            ((XWalkView) webview).load("javascript:" + defineScript, null);
            ((XWalkView) webview).load("javascript:" + callScript, null);
        } else if (webview instanceof WebView) {
            ((WebView) webview).loadUrl("javascript:" + defineScript);
            ((WebView) webview).loadUrl("javascript:" + callScript);
        }
    }

    /**
     * 删除一个元素和同层级的所有标签，或隐藏该元素
     *
     * @param operationType 操作类型
     * @param classOrId     元素
     * @param labelName     使用给定的css选择器来查找元素
     */
    public void operateByClassIdAndLabelNameAllBro(View webview, OperationType operationType, String classOrId, String labelName) {

        // A delete empties the matched element's parent of every child node, the match included.
        // It walks backwards because childNodes is live and removing item j leaves lower indexes
        // in place: with three children it removes 2, 1, then 0. The parentNode check skips later
        // matches already removed along with an earlier sibling, since the list from
        // querySelectorAll still holds them.
        String defineScript = "function operateByClassIdAndLabelNameAllBro(operation, attr, labelName){" +
                "var obj = document.querySelectorAll(labelName+attr);" +
                "if (obj.length != 0) {" +
                "for (var i = 0; i < obj.length; i++) {" +
                "if (operation == 'delete' && obj[i].parentNode) {" +
                "var parent = obj[i].parentNode;" +
                "var childs=parent.childNodes; " +
                "for(var j=childs.length-1;j>=0;j--){ " +
                "parent.removeChild(childs.item(j));" +
                "} " +
                "} else if(operation == 'hidden'){" +
                "obj[i].style.visibility = 'hidden';" +
                "}" +
                "}" +
                "}" +
                "}";
        String callScript = "operateByClassIdAndLabelNameAllBro(" + getOperation(operationType) + ","
                + classOrId + "," + labelName + ")";
        if (webview instanceof XWalkView) {
            ((XWalkView) webview).load("javascript:" + defineScript, null);
            ((XWalkView) webview).load("javascript:" + callScript, null);
        } else if (webview instanceof WebView) {
            ((WebView) webview).loadUrl("javascript:" + defineScript);
            ((WebView) webview).loadUrl("javascript:" + callScript);
        }
    }

    /**
     * 根据标签属性值将所有同层标签删除
     *
     * @param attrKey   属性名
     * @param attrValue 属性值
     * @param labelName 标签的名称
     */
    public void operateByAttrAndLabelNameAllBro(View webview, OperationType operationType, String attrKey, String attrValue, String labelName) {
        // Matches like operateByAttrAndLabelName, but a delete clears the whole parent as
        // operateByClassIdAndLabelNameAllBro does.
        String defineScript = "function operateByAttrAndLabelNameAllBro(operation, attrKey, attrValue, labelName){" +
                "var obj = document.querySelectorAll(labelName);" +
                "if (obj.length != 0) {" +
                "for (var i = 0; i < obj.length; i++) {" +
                "if (obj[i].getAttribute(attrKey) == attrValue){" +
                "if (operation == 'delete' && obj[i].parentNode) {" +
                "var parent = obj[i].parentNode;" +
                "var childs=parent.childNodes; " +
                "for(var j=childs.length-1;j>=0;j--){ " +
                "parent.removeChild(childs.item(j));" +
                "} " +
                "} else if(operation == 'hidden'){" +
                "obj[i].style.visibility = 'hidden';" +
                "}" +
                "}" +
                "}" +
                "}" +
                "}";
        // From template7k7k this becomes operateByAttrAndLabelNameAllBro('delete','href','#','a'),
        // clearing the parent of each a whose href is exactly #.
        String callScript = "operateByAttrAndLabelNameAllBro(" + getOperation(operationType) + ","
                + attrKey + "," + attrValue + "," + labelName + ")";
        if (webview instanceof XWalkView) {
            ((XWalkView) webview).load("javascript:" + defineScript, null);
            ((XWalkView) webview).load("javascript:" + callScript, null);
        } else if (webview instanceof WebView) {
            ((WebView) webview).loadUrl("javascript:" + defineScript);
            ((WebView) webview).loadUrl("javascript:" + callScript);
        }


    }

    /**
     * 根据标签文本将标签删除/隐藏
     *
     * @param operationType 删除的方式  hidden:隐藏   delete：删除
     * @param content       要删除/隐藏的文本
     * @param labelName     标签
     */
    public void operateByContentAndLabelName(View webview, OperationType operationType, String content, String labelName) {
        // innerHTML is compared with ==, so the element's markup must equal content exactly,
        // whitespace and child tags included. The page function is named
        // operateContentAndLabelName, and the call script uses that name.
        String defineScript = "function operateContentAndLabelName(operation, content, labelName) {" +
                "var obj = document.querySelectorAll(labelName);" +
                "if (obj.length != 0) {" +
                "for (var i = 0; i < obj.length; i++) {" +
                "if (obj[i].innerHTML == content) {" +
                "if (operation == 'delete') {" +
                "obj[i].parentNode.removeChild(obj[i]);" +
                "} else if (operation == 'hidden'){" +
                "obj[i].style.visibility = 'hidden';" +
                "}" +
                "}" +
                "}" +
                "}" +
                "}";
        String callScript = "operateContentAndLabelName(" + getOperation(operationType) + ","
                + content + "," + labelName + ")";
        if (webview instanceof XWalkView) {
            ((XWalkView) webview).load("javascript:" + defineScript, null);
            ((XWalkView) webview).load("javascript:" + callScript, null);
        } else if (webview instanceof WebView) {
            ((WebView) webview).loadUrl("javascript:" + defineScript);
            ((WebView) webview).loadUrl("javascript:" + callScript);
        }

    }

    /**
     * 为某个标签添加属性
     */
    public void addAttrByLabelName(View webview, OperationType operationType, String attrKey, String attrValue, String labelName) {
        // The operation argument is not read; every element the selector finds gets attrKey set to
        // attrValue, replacing any earlier value.
        String defineScript = "function addAttrByLabelName(operation, attrKey,attrValue, labelName)" +
                "{var obj = document.querySelectorAll(labelName);" +
                "if (obj.length != 0) {" +
                "for (var i = 0; i < obj.length; i++) {" +
                "obj[i].setAttribute(attrKey,attrValue)" +
                ";}}}";

        String callScript = "addAttrByLabelName(" + getOperation(operationType) + ","
                + attrKey + "," + attrValue + "," + labelName + ")";
        if (webview instanceof XWalkView) {
            ((XWalkView) webview).load("javascript:" + defineScript, null);
            ((XWalkView) webview).load("javascript:" + callScript, null);
        } else if (webview instanceof WebView) {
            ((WebView) webview).loadUrl("javascript:" + defineScript);
            ((WebView) webview).loadUrl("javascript:" + callScript);
        }

    }

    /**
     * 修改页面背景色
     *
     * @param color 16进制的色值或者如red
     */
    public void setBgColor(View webview, String color) {
        // The value is built already quoted, so red gives 'background-color: red'; setting style
        // this way replaces the body's whole inline style attribute.
        String style = "'background-color: " + color + "'";
        addAttrByLabelName(webview, OperationType.ADD, "'style'", style, "'body'");
    }

    /**
     * getOperation maps each constant to the quoted word used in the scripts.
     */
    public enum OperationType {
        DELETE,
        ADD,
        HIDE
    }

    /**
     * Returns a JavaScript string literal with its quotes, so HIDE gives 'hidden'. ADD gives
     * 'add', which none of the delete or hide scripts has a branch for.
     */
    private String getOperation(OperationType operationType) {
        String operation = "";
        switch (operationType) {
            case ADD:
                operation = "'add'";
                break;
            case DELETE:
                operation = "'delete'";
                break;
            case HIDE:
                operation = "'hidden'";
                break;
        }
        return operation;
    }

    /**
     * 斗扑特殊处理
     */
    public void templateDoupu(View view) {
        // Deletes the div with id on_starts, then every a whose innerHTML is exactly the given
        // text.
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#on_starts'", "'div'");
        operateByContentAndLabelName(view, OperationType.DELETE, "'返回斗扑平台'", "'a'");
    }

    /**
     * 7724特殊处理
     */
    public void template7724(View view) {
        // Both calls delete a div by id.
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#loading7724'", "'div'");
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#newfloat'", "'div'");
    }

    /**
     * 7k7k特殊处理
     */
    public void template7k7k(View view) {
        // Deletes four divs by id or class, then, through the AllBro variant, every child of each
        // parent holding an a whose href is exactly #.
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#J-qike-h5-v1-mask'", "'div'");
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#J-qike-h5-v1-load'", "'div'");
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'.moregame'", "'div'");
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#game9gmenu'", "'div'");
        operateByAttrAndLabelNameAllBro(view, OperationType.DELETE, "'href'", "'#'", "'a'");
    }

    /**
     * 9g特殊处理
     */
    public void template9g(View view) {
        // Deletes one div and two a elements by id; each selector pairs tag and id, so an element
        // with that id but another tag stays.
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#game9gloading'", "'div'");
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#game9g9gstart'", "'a'");
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#game9gmoregame'", "'a'");
    }

    /**
     * huowu特殊处理
     */
    public void templatehuowu(View view) {
        // Deletes three divs by id and every a with the class hwlogo.
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#hw_splashscreen'", "'div'");
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#hwtb-root'", "'div'");
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#hotDiv'", "'div'");
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'.hwlogo'", "'a'");
    }

    /**
     * 百度商业广告
     */
    public void templateBaidu(View view) {
        // Deletes two divs by id.
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#baidu_dup_996125'", "'div'");
        operateByClassIdAndLabelName(view, OperationType.DELETE, "'#cpro_container'", "'div'");
    }


}
