package com.dornebex.base;

/*接收后台应答的界面*/
public interface BaseListener extends BaseView {
}
