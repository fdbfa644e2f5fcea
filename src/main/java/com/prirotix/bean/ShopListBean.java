/*
 * Holds a list of shop entries as plain mutable objects. Each entry combines its own identifiers
 * and a stance value with a category object and a detailed shop record, which in turn owns a list
 * of brands. The outer object adds a status code and a success flag, but unlike ProductListBean it
 * keeps the entries in a list directly rather than behind a wrapper object. Every method only
 * stores or returns a field with no checks, copies or conversions, so the shape and the defaults
 * come entirely from the field types.
 */
package com.prirotix.bean;

import java.util.List;

public class ShopListBean {

    /**
     * Primitive fields default to 0 and false, so a value that was never set cannot be told apart
     * from an explicit 0 or false.
     */
    private int status;
    private boolean success;
    /**
     * Held directly as a list, so getList() yields the entries without the extra wrapper step used
     * in ProductListBean; it is null until setList is called.
     */
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One list entry, pairing its own ids and region fields with a nested category object and a
     * nested shop record, both null until set.
     */
    public static class ListBean {

        private int Id;
        /**
         * ShopId and the nested shops.Id are separate fields; no code here keeps them equal, so a
         * caller that sets one must set the other itself.
         */
        private int ShopId;
        private int CategoryId;
        private int DisplaySequence;
        /**
         * Unlike its neighbours this field starts lowercase, and its accessors are spelled
         * getIndustrialzonecategories and setIndustrialzonecategories to match.
         */
        private IndustrialzonecategoriesBean industrialzonecategories;
        private int RegionId;
        private String IndustrialZoneRegionName;

        /**
         * The accessors appear above the field they use; Java lets a method refer to a field
         * declared later in the class, so the order has no effect.
         */
        public double getStance() {
            return stance;
        }
        public void setStance(double stance) {
            this.stance = stance;
        }
        /**
         * No code here computes this value; it is only what setStance last stored, or 0.0 if it
         * was never set.
         */
        private double stance;


        /**
         * Null until setShops is called, so every getShops() caller must check for null before
         * reading the shop record.
         */
        private ShopsBean shops;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        /**
         * Returns the stored id unchanged; 0 also stands for never set.
         */
        public int getShopId() {
            return ShopId;
        }

        public void setShopId(int ShopId) {
            this.ShopId = ShopId;
        }

        /**
         * The category id is a plain int held apart from the nested category object; nothing
         * checks that it matches industrialzonecategories.getId().
         */
        public int getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(int CategoryId) {
            this.CategoryId = CategoryId;
        }

        public int getDisplaySequence() {
            return DisplaySequence;
        }

        public void setDisplaySequence(int DisplaySequence) {
            this.DisplaySequence = DisplaySequence;
        }

        /**
         * RegionId and IndustrialZoneRegionName are independent fields; setting one does not
         * update the other.
         */
        public int getRegionId() {
            return RegionId;
        }

        public void setRegionId(int RegionId) {
            this.RegionId = RegionId;
        }

        public String getIndustrialZoneRegionName() {
            return IndustrialZoneRegionName;
        }

        public void setIndustrialZoneRegionName(String IndustrialZoneRegionName) {
            this.IndustrialZoneRegionName = IndustrialZoneRegionName;
        }

        public IndustrialzonecategoriesBean getIndustrialzonecategories() {
            return industrialzonecategories;
        }

        public void setIndustrialzonecategories(IndustrialzonecategoriesBean industrialzonecategories) {
            this.industrialzonecategories = industrialzonecategories;
        }

        /**
         * Returns the same instance given to setShops, so changes made through it are seen by this
         * entry.
         */
        public ShopsBean getShops() {
            return shops;
        }

        public void setShops(ShopsBean shops) {
            this.shops = shops;
        }

        /**
         * Has the same fields as the second-level class in ProductListBean, but it is a separate
         * type: an instance of one cannot be assigned to the other, and moving data between them
         * means copying field by field.
         */
        public static class IndustrialzonecategoriesBean {

            private int Id;
            private int ParentCategoryId;
            private String Name;
            private int DisplaySequence;
            private boolean IsShow;
            private String Icon;
            /**
             * Untyped list: elements come out as Object and must be cast by the caller.
             */
            private List<?> IndustrialZoneCategorieInfoModels;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getParentCategoryId() {
                return ParentCategoryId;
            }

            public void setParentCategoryId(int ParentCategoryId) {
                this.ParentCategoryId = ParentCategoryId;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getDisplaySequence() {
                return DisplaySequence;
            }

            public void setDisplaySequence(int DisplaySequence) {
                this.DisplaySequence = DisplaySequence;
            }

            public boolean isIsShow() {
                return IsShow;
            }

            public void setIsShow(boolean IsShow) {
                this.IsShow = IsShow;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String Icon) {
                this.Icon = Icon;
            }

            public List<?> getIndustrialZoneCategorieInfoModels() {
                return IndustrialZoneCategorieInfoModels;
            }

            public void setIndustrialZoneCategorieInfoModels(List<?> IndustrialZoneCategorieInfoModels) {
                this.IndustrialZoneCategorieInfoModels = IndustrialZoneCategorieInfoModels;
            }
        }

        /**
         * A flat record for one shop that mixes int, String, double, Object and list fields. It
         * stores each value exactly as set and derives nothing from any of them.
         */
        public static class ShopsBean {

            private int Id;
            private int GradeId;
            private String ShopName;
            private String Logo;
            /**
             * Fields typed as Object accept a value of any type and return it unchanged, so a
             * reader must test its type with instanceof before casting; they are null until set.
             */
            private Object SubDomains;
            private Object Theme;
            private boolean IsSelf;
            /**
             * A plain int whose values this class neither checks nor interprets.
             */
            private int ShopStatus;
            private Object RefuseReason;
            /**
             * Dates are kept as text and never parsed here, so comparing two of them compares
             * strings, not points in time.
             */
            private String CreateDate;
            private String EndDate;
            private String CompanyName;
            private int CompanyRegionId;
            private String CompanyAddress;
            private Object CompanyPhone;
            /**
             * Counts and capital are ints, so fractional amounts cannot be stored, and an unset
             * value reads as 0.
             */
            private int CompanyEmployeeCount;
            private int CompanyRegisteredCapital;
            private Object ContactsName;
            private String ContactsPhone;
            private String ContactsEmail;
            /**
             * Licence, organization and bank details are plain strings that are stored and
             * returned unchanged; this class checks no format or length.
             */
            private String BusinessLicenceNumber;
            private String BusinessLicenceNumberPhoto;
            private int BusinessLicenceRegionId;
            private String BusinessLicenceStart;
            private String BusinessLicenceEnd;
            private String BusinessSphere;
            private String OrganizationCode;
            private String OrganizationCodePhoto;
            private String GeneralTaxpayerPhot;
            private String BankAccountName;
            private String BankAccountNumber;
            private String BankName;
            private String BankCode;
            private int BankRegionId;
            private Object BankPhoto;
            private Object TaxRegistrationCertificate;
            private Object TaxpayerId;
            private Object TaxRegistrationCertificatePhoto;
            private Object PayPhoto;
            private Object PayRemark;
            private Object SenderName;
            private Object SenderAddress;
            private Object SenderPhone;
            /**
             * Freight and FreeFreight are ints, so they hold whole numbers only.
             */
            private int Freight;
            private int FreeFreight;
            /**
             * A plain int; no code here reads it to change any behaviour.
             */
            private int Stage;
            /**
             * Typed as Object although CompanyRegionId, BusinessLicenceRegionId and BankRegionId
             * are ints, so this one must be type-checked before it is used as a number.
             */
            private Object SenderRegionId;
            private String BusinessLicenseCert;
            private String ProductCert;
            private String OtherCert;
            /**
             * The only field in this class that starts lowercase; its accessors are getLegalPerson
             * and setLegalPerson.
             */
            private Object legalPerson;
            private String CompanyFoundingDate;
            private Object BusinessType;
            private Object IDCard;
            private Object IDCardUrl;
            private Object WeiXinNickName;
            /**
             * The only WeiXin-prefixed field typed as an int; the other WeiXin fields are Object
             * and need a type check before use.
             */
            private int WeiXinSex;
            private Object WeiXinAddress;
            private Object WeiXinTrueName;
            private Object WeiXinOpenId;
            private Object WeiXinImg;
            /**
             * Typed as Object here although DisplaySequence is an int in ListBean and in the
             * category classes, so the two cannot be compared without a cast.
             */
            private Object DisplaySequence;
            private int ShopType;
            /**
             * Both values are doubles stored exactly as set; an unset value reads as 0.0, which
             * cannot be told apart from a real 0.0.
             */
            private double ShopGpsJVal;
            private double ShopGpsWVal;
            /**
             * Null until setShopBrand is called; the getter returns the stored list itself, not a
             * copy.
             */
            private List<ShopBrandBean> ShopBrand;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getGradeId() {
                return GradeId;
            }

            public void setGradeId(int GradeId) {
                this.GradeId = GradeId;
            }

            public String getShopName() {
                return ShopName;
            }

            public void setShopName(String ShopName) {
                this.ShopName = ShopName;
            }

            public String getLogo() {
                return Logo;
            }

            public void setLogo(String Logo) {
                this.Logo = Logo;
            }

            public Object getSubDomains() {
                return SubDomains;
            }

            public void setSubDomains(Object SubDomains) {
                this.SubDomains = SubDomains;
            }

            public Object getTheme() {
                return Theme;
            }

            public void setTheme(Object Theme) {
                this.Theme = Theme;
            }

            /**
             * Named isIsSelf because the boolean field is named IsSelf and the accessor adds the
             * "is" prefix.
             */
            public boolean isIsSelf() {
                return IsSelf;
            }

            public void setIsSelf(boolean IsSelf) {
                this.IsSelf = IsSelf;
            }

            public int getShopStatus() {
                return ShopStatus;
            }

            public void setShopStatus(int ShopStatus) {
                this.ShopStatus = ShopStatus;
            }

            public Object getRefuseReason() {
                return RefuseReason;
            }

            public void setRefuseReason(Object RefuseReason) {
                this.RefuseReason = RefuseReason;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public String getEndDate() {
                return EndDate;
            }

            public void setEndDate(String EndDate) {
                this.EndDate = EndDate;
            }

            public String getCompanyName() {
                return CompanyName;
            }

            public void setCompanyName(String CompanyName) {
                this.CompanyName = CompanyName;
            }

            public int getCompanyRegionId() {
                return CompanyRegionId;
            }

            public void setCompanyRegionId(int CompanyRegionId) {
                this.CompanyRegionId = CompanyRegionId;
            }

            public String getCompanyAddress() {
                return CompanyAddress;
            }

            public void setCompanyAddress(String CompanyAddress) {
                this.CompanyAddress = CompanyAddress;
            }

            public Object getCompanyPhone() {
                return CompanyPhone;
            }

            public void setCompanyPhone(Object CompanyPhone) {
                this.CompanyPhone = CompanyPhone;
            }

            public int getCompanyEmployeeCount() {
                return CompanyEmployeeCount;
            }

            public void setCompanyEmployeeCount(int CompanyEmployeeCount) {
                this.CompanyEmployeeCount = CompanyEmployeeCount;
            }

            public int getCompanyRegisteredCapital() {
                return CompanyRegisteredCapital;
            }

            public void setCompanyRegisteredCapital(int CompanyRegisteredCapital) {
                this.CompanyRegisteredCapital = CompanyRegisteredCapital;
            }

            public Object getContactsName() {
                return ContactsName;
            }

            public void setContactsName(Object ContactsName) {
                this.ContactsName = ContactsName;
            }

            public String getContactsPhone() {
                return ContactsPhone;
            }

            public void setContactsPhone(String ContactsPhone) {
                this.ContactsPhone = ContactsPhone;
            }

            public String getContactsEmail() {
                return ContactsEmail;
            }

            public void setContactsEmail(String ContactsEmail) {
                this.ContactsEmail = ContactsEmail;
            }

            public String getBusinessLicenceNumber() {
                return BusinessLicenceNumber;
            }

            public void setBusinessLicenceNumber(String BusinessLicenceNumber) {
                this.BusinessLicenceNumber = BusinessLicenceNumber;
            }

            public String getBusinessLicenceNumberPhoto() {
                return BusinessLicenceNumberPhoto;
            }

            public void setBusinessLicenceNumberPhoto(String BusinessLicenceNumberPhoto) {
                this.BusinessLicenceNumberPhoto = BusinessLicenceNumberPhoto;
            }

            public int getBusinessLicenceRegionId() {
                return BusinessLicenceRegionId;
            }

            public void setBusinessLicenceRegionId(int BusinessLicenceRegionId) {
                this.BusinessLicenceRegionId = BusinessLicenceRegionId;
            }

            public String getBusinessLicenceStart() {
                return BusinessLicenceStart;
            }

            public void setBusinessLicenceStart(String BusinessLicenceStart) {
                this.BusinessLicenceStart = BusinessLicenceStart;
            }

            public String getBusinessLicenceEnd() {
                return BusinessLicenceEnd;
            }

            public void setBusinessLicenceEnd(String BusinessLicenceEnd) {
                this.BusinessLicenceEnd = BusinessLicenceEnd;
            }

            public String getBusinessSphere() {
                return BusinessSphere;
            }

            public void setBusinessSphere(String BusinessSphere) {
                this.BusinessSphere = BusinessSphere;
            }

            public String getOrganizationCode() {
                return OrganizationCode;
            }

            public void setOrganizationCode(String OrganizationCode) {
                this.OrganizationCode = OrganizationCode;
            }

            public String getOrganizationCodePhoto() {
                return OrganizationCodePhoto;
            }

            public void setOrganizationCodePhoto(String OrganizationCodePhoto) {
                this.OrganizationCodePhoto = OrganizationCodePhoto;
            }

            public String getGeneralTaxpayerPhot() {
                return GeneralTaxpayerPhot;
            }

            public void setGeneralTaxpayerPhot(String GeneralTaxpayerPhot) {
                this.GeneralTaxpayerPhot = GeneralTaxpayerPhot;
            }

            public String getBankAccountName() {
                return BankAccountName;
            }

            public void setBankAccountName(String BankAccountName) {
                this.BankAccountName = BankAccountName;
            }

            public String getBankAccountNumber() {
                return BankAccountNumber;
            }

            public void setBankAccountNumber(String BankAccountNumber) {
                this.BankAccountNumber = BankAccountNumber;
            }

            public String getBankName() {
                return BankName;
            }

            public void setBankName(String BankName) {
                this.BankName = BankName;
            }

            public String getBankCode() {
                return BankCode;
            }

            public void setBankCode(String BankCode) {
                this.BankCode = BankCode;
            }

            public int getBankRegionId() {
                return BankRegionId;
            }

            public void setBankRegionId(int BankRegionId) {
                this.BankRegionId = BankRegionId;
            }

            public Object getBankPhoto() {
                return BankPhoto;
            }

            public void setBankPhoto(Object BankPhoto) {
                this.BankPhoto = BankPhoto;
            }

            public Object getTaxRegistrationCertificate() {
                return TaxRegistrationCertificate;
            }

            public void setTaxRegistrationCertificate(Object TaxRegistrationCertificate) {
                this.TaxRegistrationCertificate = TaxRegistrationCertificate;
            }

            public Object getTaxpayerId() {
                return TaxpayerId;
            }

            public void setTaxpayerId(Object TaxpayerId) {
                this.TaxpayerId = TaxpayerId;
            }

            public Object getTaxRegistrationCertificatePhoto() {
                return TaxRegistrationCertificatePhoto;
            }

            public void setTaxRegistrationCertificatePhoto(Object TaxRegistrationCertificatePhoto) {
                this.TaxRegistrationCertificatePhoto = TaxRegistrationCertificatePhoto;
            }

            public Object getPayPhoto() {
                return PayPhoto;
            }

            public void setPayPhoto(Object PayPhoto) {
                this.PayPhoto = PayPhoto;
            }

            public Object getPayRemark() {
                return PayRemark;
            }

            public void setPayRemark(Object PayRemark) {
                this.PayRemark = PayRemark;
            }

            public Object getSenderName() {
                return SenderName;
            }

            public void setSenderName(Object SenderName) {
                this.SenderName = SenderName;
            }

            public Object getSenderAddress() {
                return SenderAddress;
            }

            public void setSenderAddress(Object SenderAddress) {
                this.SenderAddress = SenderAddress;
            }

            public Object getSenderPhone() {
                return SenderPhone;
            }

            public void setSenderPhone(Object SenderPhone) {
                this.SenderPhone = SenderPhone;
            }

            public int getFreight() {
                return Freight;
            }

            public void setFreight(int Freight) {
                this.Freight = Freight;
            }

            public int getFreeFreight() {
                return FreeFreight;
            }

            public void setFreeFreight(int FreeFreight) {
                this.FreeFreight = FreeFreight;
            }

            public int getStage() {
                return Stage;
            }

            public void setStage(int Stage) {
                this.Stage = Stage;
            }

            public Object getSenderRegionId() {
                return SenderRegionId;
            }

            public void setSenderRegionId(Object SenderRegionId) {
                this.SenderRegionId = SenderRegionId;
            }

            public String getBusinessLicenseCert() {
                return BusinessLicenseCert;
            }

            public void setBusinessLicenseCert(String BusinessLicenseCert) {
                this.BusinessLicenseCert = BusinessLicenseCert;
            }

            public String getProductCert() {
                return ProductCert;
            }

            public void setProductCert(String ProductCert) {
                this.ProductCert = ProductCert;
            }

            public String getOtherCert() {
                return OtherCert;
            }

            public void setOtherCert(String OtherCert) {
                this.OtherCert = OtherCert;
            }

            public Object getLegalPerson() {
                return legalPerson;
            }

            public void setLegalPerson(Object legalPerson) {
                this.legalPerson = legalPerson;
            }

            public String getCompanyFoundingDate() {
                return CompanyFoundingDate;
            }

            public void setCompanyFoundingDate(String CompanyFoundingDate) {
                this.CompanyFoundingDate = CompanyFoundingDate;
            }

            public Object getBusinessType() {
                return BusinessType;
            }

            public void setBusinessType(Object BusinessType) {
                this.BusinessType = BusinessType;
            }

            public Object getIDCard() {
                return IDCard;
            }

            public void setIDCard(Object IDCard) {
                this.IDCard = IDCard;
            }

            public Object getIDCardUrl() {
                return IDCardUrl;
            }

            public void setIDCardUrl(Object IDCardUrl) {
                this.IDCardUrl = IDCardUrl;
            }

            public Object getWeiXinNickName() {
                return WeiXinNickName;
            }

            public void setWeiXinNickName(Object WeiXinNickName) {
                this.WeiXinNickName = WeiXinNickName;
            }

            public int getWeiXinSex() {
                return WeiXinSex;
            }

            public void setWeiXinSex(int WeiXinSex) {
                this.WeiXinSex = WeiXinSex;
            }

            public Object getWeiXinAddress() {
                return WeiXinAddress;
            }

            public void setWeiXinAddress(Object WeiXinAddress) {
                this.WeiXinAddress = WeiXinAddress;
            }

            public Object getWeiXinTrueName() {
                return WeiXinTrueName;
            }

            public void setWeiXinTrueName(Object WeiXinTrueName) {
                this.WeiXinTrueName = WeiXinTrueName;
            }

            public Object getWeiXinOpenId() {
                return WeiXinOpenId;
            }

            public void setWeiXinOpenId(Object WeiXinOpenId) {
                this.WeiXinOpenId = WeiXinOpenId;
            }

            public Object getWeiXinImg() {
                return WeiXinImg;
            }

            public void setWeiXinImg(Object WeiXinImg) {
                this.WeiXinImg = WeiXinImg;
            }

            public Object getDisplaySequence() {
                return DisplaySequence;
            }

            /**
             * Accepts any object, so an Integer and a String both compile here; a reader of
             * getDisplaySequence() must handle whichever type was stored.
             */
            public void setDisplaySequence(Object DisplaySequence) {
                this.DisplaySequence = DisplaySequence;
            }

            public int getShopType() {
                return ShopType;
            }

            public void setShopType(int ShopType) {
                this.ShopType = ShopType;
            }

            /**
             * Returns the stored double unchanged; no conversion or rounding happens here.
             */
            public double getShopGpsJVal() {
                return ShopGpsJVal;
            }

            public void setShopGpsJVal(double ShopGpsJVal) {
                this.ShopGpsJVal = ShopGpsJVal;
            }

            /**
             * Same as getShopGpsJVal: the stored double is returned unchanged.
             */
            public double getShopGpsWVal() {
                return ShopGpsWVal;
            }

            public void setShopGpsWVal(double ShopGpsWVal) {
                this.ShopGpsWVal = ShopGpsWVal;
            }


            /**
             * Callers that add brands through the returned list change this shop record directly.
             */
            public List<ShopBrandBean> getShopBrand() {
                return ShopBrand;
            }

            public void setShopBrand(List<ShopBrandBean> ShopBrand) {
                this.ShopBrand = ShopBrand;
            }
            /**
             * Declared without static, so each ShopBrandBean belongs to an enclosing ShopsBean
             * instance and must be created as shopsBean.new ShopBrandBean(); it cannot be created
             * from a static context or from outside without such an instance.
             */
            public class ShopBrandBean { private int brandId;
                /**
                 * Null until setBrandName is called; brandId defaults to 0.
                 */
                private String brandName;

                /**
                 * Returns the stored brand id; 0 also stands for never set.
                 */
                public int getBrandId() {
                    return brandId;
                }

                public void setBrandId(int brandId) {
                    this.brandId = brandId;
                }

                public String getBrandName() {
                    return brandName;
                }

                public void setBrandName(String brandName) {
                    // Stores the given reference as is, including null.
                    this.brandName = brandName;
                }
            }
        }
    }
}
