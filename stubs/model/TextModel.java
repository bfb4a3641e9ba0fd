// Stand-in for the analytics SDK's text model: one text value the game sends as a user property.
package model;

import com.evvevel.model.DSNModelBase;

public class TextModel extends DSNModelBase {
    public String value = "";
}
