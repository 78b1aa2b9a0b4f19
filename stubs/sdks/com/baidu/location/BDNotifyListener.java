// Stand-in for the Baidu location SDK: a position reminder (the stand-in never fires one).
package com.baidu.location;

public class BDNotifyListener {
}
