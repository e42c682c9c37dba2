/*
 * Starts the library's Spring components without a web server and runs each of them once from the
 * command line, printing every result. main takes up to three positional arguments: a date, a
 * number and a service name. Fewer arguments fall back to the defaults. It first calls the static
 * date, number and service-lookup helpers. It then fetches CacheUtil and CommonRestService from
 * the started context, so those calls need the context to be running, and the context closes when
 * the try block ends.
 */
package com.zalmevel.datasource.example;

import com.zalmevel.datasource.utils.cache.CacheUtil;
import com.zalmevel.datasource.utils.common.DsDateUtil;
import com.zalmevel.datasource.utils.common.DsNumberUtil;
import com.zalmevel.datasource.utils.enums.ServiceEnum;
import com.zalmevel.datasource.utils.rest.CommonRestService;
import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;

import java.math.BigDecimal;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Plays the data-source service: loads the library's components and calls them.
 * Arguments: a date (yyyy-MM-dd), a number and a service name.
 */
@SpringBootApplication(scanBasePackages = "com.zalmevel")
public class DataSourceServiceExample {

    public static void main(String[] args) {
        // Arguments are positional, so a service name can only be given together with a date and a
        // number.
        String date = args.length > 0 ? args[0] : "2024-02-14";
        String number = args.length > 1 ? args[1] : "1234567.891";
        String service = args.length > 2 ? args[2] : "odoc";
        // WebApplicationType.NONE builds the context without an embedded web server, and
        // try-with-resources closes it after the prints.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(DataSourceServiceExample.class)
                .web(WebApplicationType.NONE).run(args)) {
            // With the default 2024-02-14, a Wednesday, this prints 2024-02-12 to 2024-02-18, the
            // Monday-to-Sunday week that DsDateUtilTest expects.
            System.out.println("week of " + date + ": " + DsDateUtil.getFirstDayOfWeek(date) + " to "
                    + DsDateUtil.getLastDayOfWeek(date));
            System.out.println("last day of month: " + DsDateUtil.getLastDayOfMonth(date));
            System.out.println("30 days later: " + DsDateUtil.addDate(date, 30));
            System.out.println(number + " in thousands: " + DsNumberUtil.formatToThousands(number, 2));
            // The second value is the base; DsNumberUtilTest gets "20%" for 12 against 10.
            System.out.println("change of 120 against 100: "
                    + DsNumberUtil.percentBigDecimal(new BigDecimal(120), new BigDecimal(100)));
            // The lookup is exact and case-sensitive and returns null for unknown, empty or null
            // names, hence the "unknown" branch.
            ServiceEnum serviceEnum = ServiceEnum.getServiceEnumWithString(service);
            System.out.println("service " + service + ": "
                    + (serviceEnum == null ? "unknown" : serviceEnum.getServiceName() + " at " + serviceEnum.getRoute()));

            // These two helpers are beans rather than static methods, so they come from the
            // running context.
            CacheUtil cacheUtil = context.getBean(CacheUtil.class);
            // The entry gets a 60-second expiry, and the read below comes well inside it.
            cacheUtil.setBaseCache("DATASOURCE", "example", "cached at " + DsDateUtil.getCurrDateTime(), 60);
            System.out.println("cache: " + cacheUtil.getBaseCache("DATASOURCE", "example"));

            // Set before the headers are built so they carry the tenant and employee, as
            // CommonRestServiceTest expects of outgoing calls.
            TenantRpcContext.setTenantKey("tenant-a");
            TenantRpcContext.setEmployeeId("1001");
            System.out.println("forwarded headers: " + context.getBean(CommonRestService.class).getHttpHeaders());
        }
    }
}
