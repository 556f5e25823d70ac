/*
 * Describes a purchase to be sent to payment: twelve final strings fixed at construction, plus
 * orderId and payChannel, which stay mutable. Callers normally fill a Builder with chained with*
 * calls and then call build(), which replaces missing values with empty strings before calling the
 * constructor, so the twelve constructor fields of a built instance are never null. The public
 * constructor itself does no such checks.
 */
package com.cyvatix.opensdk.entity;

/**
 * 拉起支付需要提供的订单信息
 */
public class OrderInfo {

    /**
     * Package-private and final, so code in this package can read these directly while other
     * packages go through the getters.
     */
    final String price;
    final String productId;
    final String productName;
    final String serverId;
    final String serverName;
    final String roleId;
    final String roleName;
    final String roleLevel;
    final String currencyType;
    final String cpOrderId;
    final String notifyURL;
    final String extension;
    /**
     * Not part of the constructor or the Builder, so a freshly built order holds null here until
     * setOrderId and setPayChannel are called.
     */
    private String orderId;
    private String payChannel;

    public OrderInfo(String price, String productId, String productName, String serverId, String serverName,
                     String roleId, String roleName, String roleLevel, String currencyType, String cpOrderId,
                     String notifyURL, String extension) {
        this.price = price;
        this.productId = productId;
        this.productName = productName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.currencyType = currencyType;
        this.cpOrderId = cpOrderId;
        this.notifyURL = notifyURL;
        this.extension = extension;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getExtension() {
        return extension;
    }

    public String getNotifyURL() {
        return notifyURL;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * Mutable collector for the twelve constructor values; each with* method stores its argument
     * and returns the same Builder for chaining, so setting one field twice keeps the last value.
     */
    public static final class Builder {
        String nestedPrice;
        String nestedProductId;
        String nestedProductName;
        String nestedServerId;
        String nestedServerName;
        String nestedRoleId;
        String nestedRoleName;
        String nestedRoleLevel;
        String nestedCurrencyType;
        String nestedCpOrderId;
        String nestedNotifyURL;
        String nestedExtension;

        /**
         * Normalizes each field in place and then constructs; for example a Builder given only
         * withPrice("6") yields price "6" and the other eleven fields "". Because the Builder's
         * own fields are overwritten, a second build() on the same Builder gives an equal result.
         */
        public OrderInfo build() {
            // For these nine fields null and empty are handled alike; an empty value is reassigned
            // "", which leaves it unchanged, so only null actually changes.
            if (nestedPrice == null || nestedPrice.isEmpty()) {
                nestedPrice = "";
            }

            if (nestedProductId == null || nestedProductId.isEmpty()) {
                nestedProductId = "";
            }

            if (nestedProductName == null || nestedProductName.isEmpty()) {
                nestedProductName = "";
            }

            if (nestedServerId == null || nestedServerId.isEmpty()) {
                nestedServerId = "";
            }

            if (nestedServerName == null || nestedServerName.isEmpty()) {
                nestedServerName = "";
            }

            if (nestedRoleId == null || nestedRoleId.isEmpty()) {
                nestedRoleId = "";
            }

            if (nestedRoleName == null || nestedRoleName.isEmpty()) {
                nestedRoleName = "";
            }

            if (nestedRoleLevel == null || nestedRoleLevel.isEmpty()) {
                nestedRoleLevel = "";
            }

            if (nestedCurrencyType == null || nestedCurrencyType.isEmpty()) {
                nestedCurrencyType = "";
            }

            // The last three fields are checked only for null; an empty string passes through as
            // is, which ends in the same value as the nine checks above.
            if (nestedCpOrderId == null) {
                nestedCpOrderId = "";
            }

            if (nestedNotifyURL == null) {
                nestedNotifyURL = "";
            }

            if (nestedExtension == null) {
                nestedExtension = "";
            }

            // Arguments must follow the constructor's parameter order exactly, because all twelve
            // are Strings and a swapped pair would still compile.
            return new OrderInfo(nestedPrice, nestedProductId, nestedProductName, nestedServerId, nestedServerName,
                    nestedRoleId, nestedRoleName, nestedRoleLevel, nestedCurrencyType, nestedCpOrderId, nestedNotifyURL,
                    nestedExtension);
        }

        public Builder withCpOrderId(String nestedCpOrderId) {
            this.nestedCpOrderId = nestedCpOrderId;
            return this;
        }

        public Builder withCurrencyType(String nestedCurrencyType) {
            this.nestedCurrencyType = nestedCurrencyType;
            return this;
        }

        public Builder withExtension(String nestedExtension) {
            this.nestedExtension = nestedExtension;
            return this;
        }

        public Builder withNotifyURL(String nestedNotifyURL) {
            this.nestedNotifyURL = nestedNotifyURL;
            return this;
        }

        public Builder withPrice(String nestedPrice) {
            this.nestedPrice = nestedPrice;
            return this;
        }

        public Builder withProductId(String nestedProductId) {
            this.nestedProductId = nestedProductId;
            return this;
        }

        public Builder withProductName(String nestedProductName) {
            this.nestedProductName = nestedProductName;
            return this;
        }

        public Builder withRoleId(String nestedRoleId) {
            this.nestedRoleId = nestedRoleId;
            return this;
        }

        public Builder withRoleLevel(String nestedRoleLevel) {
            this.nestedRoleLevel = nestedRoleLevel;
            return this;
        }

        public Builder withRoleName(String nestedRoleName) {
            this.nestedRoleName = nestedRoleName;
            return this;
        }

        public Builder withServerId(String nestedServerId) {
            this.nestedServerId = nestedServerId;
            return this;
        }

        public Builder withServerName(String nestedServerName) {
            this.nestedServerName = nestedServerName;
            return this;
        }
    }
}
