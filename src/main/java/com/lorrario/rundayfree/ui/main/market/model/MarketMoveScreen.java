/*
 * Describes a market screen to move to, with category, product and page ids. Only ofProduct is
 * public, so outside code can build only a product-detail target, and -1 marks the category and
 * page ids that this target does not use.
 */
package com.lorrario.rundayfree.ui.main.market.model;

public class MarketMoveScreen {
    MarketScreen screen;
    int categoryId;
    int productId;
    int pageId;

    private MarketMoveScreen(MarketScreen screen) {
        this.screen = screen;
    }

    public enum MarketScreen {
        MARKET_HOME,
        MARKET_EVENT,
        MARKET_STORE_HOME,
        MARKET_STORE_PRODUCT_DETAIL
    }

    public static MarketMoveScreen ofProduct(int productId) {
        return new MarketMoveScreen(MarketScreen.MARKET_STORE_PRODUCT_DETAIL, -1, productId, -1);
    }

    private MarketMoveScreen(MarketScreen screen, int categoryId, int productId, int pageId) {
        this(screen);
        this.categoryId = categoryId;
        this.productId = productId;
        this.pageId = pageId;
    }
}
