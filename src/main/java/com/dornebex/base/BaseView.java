package com.dornebex.base;

/*界面标记接口，由 BasePresenter 持有*/
public interface BaseView {
}
