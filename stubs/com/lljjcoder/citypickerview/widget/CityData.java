// Stand-in for citypickerview (liji.library.dev:citypickerview, not served): the picker's region
// data, a small sample of Chinese provinces, their cities and districts with postal codes. Kept in
// Java because stubs/ is a source root and Maven would not copy a data file from it.
package com.lljjcoder.citypickerview.widget;

import java.util.ArrayList;
import java.util.List;

class CityData {

    static class Area {
        final String name;
        final String zipCode;
        final List<Area> children = new ArrayList<>();

        Area(String name, String zipCode) {
            this.name = name;
            this.zipCode = zipCode;
        }
    }

    /** One row per city: "province>city>district=zip,district=zip,...". */
    private static final String[] ROWS = {
            "北京市>北京市>东城区=100010,西城区=100032,朝阳区=100020,海淀区=100080,丰台区=100071",
            "天津市>天津市>和平区=300041,河西区=300202,南开区=300100,滨海新区=300450",
            "上海市>上海市>黄浦区=200001,徐汇区=200030,静安区=200040,浦东新区=200120",
            "重庆市>重庆市>渝中区=400010,江北区=400020,南岸区=400060",
            "河北省>石家庄市>长安区=050011,桥西区=050051,裕华区=050031",
            "河北省>唐山市>路南区=063000,路北区=063000",
            "河北省>保定市>竞秀区=071052,莲池区=071000",
            "山西省>太原市>小店区=030032,迎泽区=030002",
            "山西省>大同市>平城区=037006,云冈区=037001",
            "辽宁省>沈阳市>和平区=110001,沈河区=110011,皇姑区=110031",
            "辽宁省>大连市>中山区=116001,西岗区=116011,沙河口区=116021",
            "江苏省>南京市>玄武区=210018,秦淮区=210001,鼓楼区=210009",
            "江苏省>苏州市>姑苏区=215031,虎丘区=215004,吴中区=215128",
            "江苏省>无锡市>梁溪区=214000,滨湖区=214071",
            "浙江省>杭州市>上城区=310002,拱墅区=310011,西湖区=310013",
            "浙江省>宁波市>海曙区=315000,江北区=315020,鄞州区=315100",
            "浙江省>温州市>鹿城区=325000,龙湾区=325011",
            "安徽省>合肥市>瑶海区=230011,庐阳区=230001,蜀山区=230031",
            "福建省>福州市>鼓楼区=350001,台江区=350004",
            "福建省>厦门市>思明区=361001,湖里区=361006",
            "山东省>济南市>历下区=250014,市中区=250001",
            "山东省>青岛市>市南区=266001,市北区=266011,崂山区=266100",
            "河南省>郑州市>中原区=450007,二七区=450052,金水区=450003",
            "湖北省>武汉市>江岸区=430014,江汉区=430021,武昌区=430061,洪山区=430070",
            "湖南省>长沙市>芙蓉区=410011,天心区=410004,岳麓区=410013",
            "广东省>广州市>越秀区=510030,海珠区=510220,天河区=510630",
            "广东省>深圳市>罗湖区=518001,福田区=518048,南山区=518051",
            "广东省>珠海市>香洲区=519000,斗门区=519100",
            "四川省>成都市>锦江区=610021,青羊区=610031,武侯区=610041",
            "四川省>绵阳市>涪城区=621000,游仙区=621022",
            "陕西省>西安市>新城区=710004,碑林区=710001,雁塔区=710061",
    };

    private static List<Area> provinces;

    /** Provinces (their children are cities, whose children are districts), parsed once. */
    static synchronized List<Area> provinces() {
        if (provinces == null) {
            List<Area> parsed = new ArrayList<>();
            for (String row : ROWS) {
                String[] parts = row.split(">");
                Area province = find(parsed, parts[0]);
                if (province == null) {
                    province = new Area(parts[0], null);
                    parsed.add(province);
                }
                Area city = new Area(parts[1], null);
                province.children.add(city);
                for (String district : parts[2].split(",")) {
                    String[] nameZip = district.split("=");
                    city.children.add(new Area(nameZip[0], nameZip[1]));
                }
            }
            provinces = parsed;
        }
        return provinces;
    }

    static Area find(List<Area> areas, String name) {
        for (Area area : areas) {
            if (area.name.equals(name)) {
                return area;
            }
        }
        return null;
    }
}
