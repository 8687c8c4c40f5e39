/* Stand-in for the Shuzilm device-id SDK's query listener (outside code). */
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
