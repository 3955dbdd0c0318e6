/*
 * Plain holder for one remote config entry's name, type and flag, all set once by the constructor.
 */
package ybad;

public class RemoteConfigItem {
    public String name;
    public String type;
    public int flag;

    public RemoteConfigItem(String name, String type, int flag) {
        this.name = name;
        this.type = type;
        this.flag = flag;
    }
}
